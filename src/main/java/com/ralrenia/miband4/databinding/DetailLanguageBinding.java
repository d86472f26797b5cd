/*
 * Inflates detail_language and resolves its container, back and page buttons, language label and
 * category list once into final fields.
 */
package com.ralrenia.miband4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrenia.miband4.R;

/**
 * View binding of layout/detail_language.xml, written by hand: one field per view the code touches.
 */
public final class DetailLanguageBinding {

    private final View root;
    public final LinearLayout layoutContainer;
    public final Button btnBack;
    public final Button btnPage;
    public final TextView tvLanguage;
    public final RecyclerView rvCategories;

    /**
     * findViewById returns null for an id the layout lacks, so a missing view shows up as a null
     * field.
     */
    private DetailLanguageBinding(View root) {
        this.root = root;
        layoutContainer = root.findViewById(R.id.layout_container);
        btnBack = root.findViewById(R.id.btn_back);
        btnPage = root.findViewById(R.id.btn_page);
        tvLanguage = root.findViewById(R.id.tv_language);
        rvCategories = root.findViewById(R.id.rv_categories);
    }

    public static DetailLanguageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching lets the root take its layout params from it;
        // addView then attaches it only when asked, so parent must be non-null in that case.
        View root = inflater.inflate(R.layout.detail_language, parent, false);
        if (attachToParent) parent.addView(root);
        return new DetailLanguageBinding(root);
    }

    public View getRoot() {
        return root;
    }
}
