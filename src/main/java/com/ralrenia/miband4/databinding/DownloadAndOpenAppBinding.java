/*
 * Inflates download_and_open_app and resolves, once, the toolbar, the back button, the favorite
 * and preview images, the author and description texts, the card list, and the install and
 * tutorial buttons.
 */
package com.ralrenia.miband4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrenia.miband4.R;

/**
 * View binding of layout/download_and_open_app.xml, written by hand: one field per view the code touches.
 */
public final class DownloadAndOpenAppBinding {

    private final View root;
    public final LinearLayout layoutToolbar;
    public final Button btnBack;
    public final ImageView ivFavorite;
    public final ImageView ivPreview;
    public final TextView tvAuthor;
    public final RecyclerView rvCards;
    public final Button btnInstall;
    public final Button btnTutorial;
    public final TextView tvDescription;

    /**
     * All nine lookups happen at construction, and the fields are final, so the binding always
     * points at the views of this one inflated root; an id the layout lacks stays null.
     */
    private DownloadAndOpenAppBinding(View root) {
        this.root = root;
        layoutToolbar = root.findViewById(R.id.layout_toolbar);
        btnBack = root.findViewById(R.id.btn_back);
        ivFavorite = root.findViewById(R.id.iv_favorite);
        ivPreview = root.findViewById(R.id.iv_preview);
        tvAuthor = root.findViewById(R.id.tv_author);
        rvCards = root.findViewById(R.id.rv_cards);
        btnInstall = root.findViewById(R.id.btn_install);
        btnTutorial = root.findViewById(R.id.btn_tutorial);
        tvDescription = root.findViewById(R.id.tv_description);
    }

    public static DownloadAndOpenAppBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent supplies the layout params even when the view is not attached; addView attaches
        // it only if attachToParent is set, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.download_and_open_app, parent, false);
        if (attachToParent) parent.addView(root);
        return new DownloadAndOpenAppBinding(root);
    }

    public View getRoot() {
        return root;
    }
}
