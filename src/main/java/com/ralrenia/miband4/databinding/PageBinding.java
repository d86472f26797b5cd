/*
 * Inflates page and resolves its list and its empty-state text once into final fields, reachable
 * together with the root through getRoot.
 */
package com.ralrenia.miband4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrenia.miband4.R;

/**
 * View binding of layout/page.xml, written by hand: one field per view the code touches.
 */
public final class PageBinding {

    private final View root;
    public final RecyclerView recyclerView;
    public final TextView emptyText;

    private PageBinding(View root) {
        this.root = root;
        recyclerView = root.findViewById(R.id.recycler_view);
        emptyText = root.findViewById(R.id.empty_text);
    }

    public static PageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is measured against parent but attached, through addView, only when
        // attachToParent is true; with a null parent only the false case works.
        View root = inflater.inflate(R.layout.page, parent, false);
        if (attachToParent) parent.addView(root);
        return new PageBinding(root);
    }

    public View getRoot() {
        return root;
    }
}
