/*
 * GridLayoutManager subclass that only forwards its two constructors; it adds no behaviour, so
 * lists laid out with it act as a plain grid.
 */
package com.ralrenia.miband4.utils;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * The grid every list of the app is laid out in.
 */
public class GridLayoutManagerWrapper extends GridLayoutManager {
    public GridLayoutManagerWrapper(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * orientation and reverseLayout go straight through to GridLayoutManager.
     */
    public GridLayoutManagerWrapper(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
