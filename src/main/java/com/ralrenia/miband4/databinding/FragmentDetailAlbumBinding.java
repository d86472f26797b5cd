/*
 * Inflates fragment_detail_album and resolves its content layout, back button, title, album and
 * page lists and loading spinner into final fields.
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
 * View binding of layout/fragment_detail_album.xml, written by hand: one field per view the code touches.
 */
public final class FragmentDetailAlbumBinding {

    private final View root;
    public final LinearLayout layoutContent;
    public final Button btnBack;
    public final TextView tvTitle;
    public final RecyclerView rvAlbums;
    public final RecyclerView rvPages;
    public final ProgressBar viewLoading;

    /**
     * Lookups run once per binding; an id absent from the layout leaves its field null instead of
     * failing here.
     */
    private FragmentDetailAlbumBinding(View root) {
        this.root = root;
        layoutContent = root.findViewById(R.id.layout_content);
        btnBack = root.findViewById(R.id.btn_back);
        tvTitle = root.findViewById(R.id.tv_title);
        rvAlbums = root.findViewById(R.id.rv_albums);
        rvPages = root.findViewById(R.id.rv_pages);
        viewLoading = root.findViewById(R.id.view_loading);
    }

    public static FragmentDetailAlbumBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is sized by parent's layout params but attached, through addView, only when
        // attachToParent is true, so a null parent works only when that flag is false.
        View root = inflater.inflate(R.layout.fragment_detail_album, parent, false);
        if (attachToParent) parent.addView(root);
        return new FragmentDetailAlbumBinding(root);
    }

    public View getRoot() {
        return root;
    }
}
