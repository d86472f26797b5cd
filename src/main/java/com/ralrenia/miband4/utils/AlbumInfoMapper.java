/*
 * Lazily created singleton that copies only a face's idBin and linkBin into a DownloadInfo; the
 * other face fields are not carried over.
 */
package com.ralrenia.miband4.utils;

import com.ralrenia.miband4.models.DownloadInfo;
import com.ralrenia.miband4.models.album.AlbumItem;

/**
 * Turns a tapped face of an album of a language into what the download screen shows.
 */
public class AlbumInfoMapper {
    private static volatile AlbumInfoMapper instance;

    private AlbumInfoMapper() {
    }

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized AlbumInfoMapper getInstance() {
        if (instance == null) {
            instance = new AlbumInfoMapper();
        }
        return instance;
    }

    public DownloadInfo toDownloadInfo(AlbumItem item) {
        return new DownloadInfo(item.idBin, item.linkBin);
    }
}
