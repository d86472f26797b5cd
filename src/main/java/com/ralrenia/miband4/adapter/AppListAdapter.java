/*
 * Binds each AppItem with getLinkImage as its image and getTitle as its text; the package name is
 * not shown.
 */
package com.ralrenia.miband4.adapter;

import com.ralrenia.miband4.data.model.AppItem;

import adapters.ItemAdapter;

/**
 * The other apps, each shown as its image and title.
 */
public class AppListAdapter extends ItemAdapter<AppItem> {
    @Override
    protected String thumbOf(AppItem item) {
        return item.getLinkImage();
    }

    @Override
    protected String textOf(AppItem item) {
        return item.getTitle();
    }
}
