/*
 * Inflates dialog_permit_android_q and keeps its no, yes and settings buttons and its guide image
 * as final fields.
 */
package com.ralrenia.miband4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.ralrenia.miband4.R;

/**
 * View binding of layout/dialog_permit_android_q.xml, written by hand: one field per view the code touches.
 */
public final class DialogPermitAndroidQBinding {

    private final View root;
    public final Button btnNo;
    public final Button btnYes;
    public final Button btnSettings;
    public final ImageView ivGuide;

    /**
     * Each lookup runs once here; an id missing from the layout leaves its field null.
     */
    private DialogPermitAndroidQBinding(View root) {
        this.root = root;
        btnNo = root.findViewById(R.id.btn_no);
        btnYes = root.findViewById(R.id.btn_yes);
        btnSettings = root.findViewById(R.id.btn_settings);
        ivGuide = root.findViewById(R.id.iv_guide);
    }

    public static DialogPermitAndroidQBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Layout params come from parent while the view stays unattached; it is added to parent
        // only when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_permit_android_q, parent, false);
        if (attachToParent) parent.addView(root);
        return new DialogPermitAndroidQBinding(root);
    }

    public View getRoot() {
        return root;
    }
}
