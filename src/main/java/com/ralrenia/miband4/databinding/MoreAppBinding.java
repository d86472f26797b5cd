/*
 * Inflates more_app and resolves its content layout, back button, title, list and progress bar
 * once into final fields.
 */
package com.ralrenia.miband4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrenia.miband4.R;

/**
 * View binding of layout/more_app.xml, written by hand: one field per view the code touches.
 */
public final class MoreAppBinding {

    private final View root;
    public final LinearLayout layoutContent;
    public final Button btnBack;
    public final TextView tvTitle;
    public final RecyclerView recyclerView;
    public final ProgressBar progressBar;

    /**
     * An id the layout does not contain leaves its field null; nothing is checked here.
     */
    private MoreAppBinding(View root) {
        this.root = root;
        layoutContent = root.findViewById(R.id.layout_content);
        btnBack = root.findViewById(R.id.btn_back);
        tvTitle = root.findViewById(R.id.tv_title);
        recyclerView = root.findViewById(R.id.recycler_view);
        progressBar = root.findViewById(R.id.progress_bar);
    }

    public static MoreAppBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attach false keeps parent's layout params for the root;
        // attachToParent then adds it by hand, which needs a non-null parent.
        View root = inflater.inflate(R.layout.more_app, parent, false);
        if (attachToParent) parent.addView(root);
        return new MoreAppBinding(root);
    }

    public View getRoot() {
        return root;
    }
}
