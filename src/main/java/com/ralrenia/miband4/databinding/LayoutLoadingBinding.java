/*
 * Wraps a loading layout that is already inflated instead of inflating one, and resolves its
 * status text and progress view by id once.
 */
package com.ralrenia.miband4.databinding;

import android.view.View;
import android.widget.TextView;

import com.ralrenia.miband4.R;

/**
 * View binding of layout/layout_loading.xml (included by activity_main.xml), written by hand:
 * progressView holds the spinner and statusText and is shown while something loads.
 */
public final class LayoutLoadingBinding {

    public final TextView statusText;
    public final View progressView;

    private LayoutLoadingBinding(View root) {
        statusText = root.findViewById(R.id.status_text);
        progressView = root.findViewById(R.id.progress_view);
    }

    /**
     * root must be the loading layout's root; ActivityMainBinding passes the view it finds by the
     * include id.
     */
    public static LayoutLoadingBinding bind(View root) {
        return new LayoutLoadingBinding(root);
    }
}
