/*
 * Inflates dialog_exit and keeps its yes and no buttons and its note and rate texts as final
 * fields.
 */
package com.ralrenia.miband4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralrenia.miband4.R;

/**
 * View binding of layout/dialog_exit.xml, written by hand: one field per view the code touches.
 */
public final class DialogExitBinding {

    private final View root;
    public final Button btnNo;
    public final Button btnYes;
    public final TextView tvNote;
    public final TextView tvRate;

    private DialogExitBinding(View root) {
        this.root = root;
        btnNo = root.findViewById(R.id.btn_no);
        btnYes = root.findViewById(R.id.btn_yes);
        tvNote = root.findViewById(R.id.tv_note);
        tvRate = root.findViewById(R.id.tv_rate);
    }

    public static DialogExitBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is built against parent without attaching and then added to it only if
        // attachToParent is true; a null parent works only when that flag is false.
        View root = inflater.inflate(R.layout.dialog_exit, parent, false);
        if (attachToParent) parent.addView(root);
        return new DialogExitBinding(root);
    }

    public View getRoot() {
        return root;
    }
}
