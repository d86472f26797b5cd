/*
 * A BinEntity face that also records its position and page in the album listing. getId returns the
 * inherited idBin.
 */
package com.ralrenia.miband4.models.album;

import model.BinEntity;

/**
 * A face of an album of a language, with its place in the page it came in.
 */
public class AlbumItem extends BinEntity {
    private int position;
    private int page;

    public String getId() {
        return idBin;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
