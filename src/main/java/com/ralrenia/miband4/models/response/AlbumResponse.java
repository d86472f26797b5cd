/*
 * Immutable result of AlbumLoader: the parsed faces and the page size. The list is stored as
 * given, not copied. From that loader it is never null, and the page size is 0 when the JSON lacks
 * it.
 */
package com.ralrenia.miband4.models.response;

import com.ralrenia.miband4.models.album.AlbumItem;

import java.util.List;

/**
 * One page of an album of a language: its faces and the number of faces a page holds.
 */
public class AlbumResponse {
    private final List<AlbumItem> items;
    private final int pageSize;

    public AlbumResponse(List<AlbumItem> items, int pageSize) {
        this.items = items;
        this.pageSize = pageSize;
    }

    public List<AlbumItem> getItems() {
        return items;
    }

    public int getPageSize() {
        return pageSize;
    }
}
