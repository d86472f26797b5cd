/*
 * Mutable holder of the album id and page the album screen asks for; AlbumViewModel compares the
 * album ids to decide whether to drop what it holds.
 */
package com.ralrenia.miband4.models;

/**
 * What the album-of-language screen asks for: an album and one of its pages.
 */
public class AlbumRequest {
    private String albumId;
    private int page;

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
