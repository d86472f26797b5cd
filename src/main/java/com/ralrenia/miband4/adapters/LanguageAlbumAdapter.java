/*
 * Binds each AlbumItem through ItemAdapter, loading its linkThumb as the image and showing its
 * author as the single line of text.
 */
package com.ralrenia.miband4.adapters;

import com.ralrenia.miband4.models.album.AlbumItem;

import adapters.ItemAdapter;

/**
 * The faces of an album of a language, by their preview and author.
 */
public class LanguageAlbumAdapter extends ItemAdapter<AlbumItem> {
    @Override
    protected String thumbOf(AlbumItem item) {
        return item.linkThumb;
    }

    @Override
    protected String textOf(AlbumItem item) {
        return item.author;
    }
}
