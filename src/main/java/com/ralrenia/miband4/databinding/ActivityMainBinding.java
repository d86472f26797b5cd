/*
 * Inflates activity_main and looks up the ad container and the included loading layout once, so
 * callers use fields instead of findViewById.
 */
package com.ralrenia.miband4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ralrenia.miband4.R;

/**
 * View binding of layout/activity_main.xml, written by hand: one field per view the code touches.
 */
public final class ActivityMainBinding {

    private final View root;
    public final FrameLayout adContainer;
    public final LayoutLoadingBinding loadingLayout;

    private ActivityMainBinding(View root) {
        this.root = root;
        adContainer = root.findViewById(R.id.ad_container);
        // The included layout's root is found by its include id and bound by LayoutLoadingBinding.
        loadingLayout = LayoutLoadingBinding.bind(root.findViewById(R.id.loading_layout));
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent, so the root's XML layout params are dropped until it is
        // attached, for example by setContentView.
        return new ActivityMainBinding(inflater.inflate(R.layout.activity_main, null, false));
    }

    public View getRoot() {
        return root;
    }
}
