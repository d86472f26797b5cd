/*
 * Immutable pair of a face's id and file link, built by AlbumInfoMapper from a tapped album face
 * for the download screen.
 */
package com.ralrenia.miband4.models;

/**
 * The face the download screen is to show, as (idBin, linkBin).
 */
public class DownloadInfo {
    private final String idBin;
    private final String linkBin;

    public DownloadInfo(String idBin, String linkBin) {
        this.idBin = idBin;
        this.linkBin = linkBin;
    }

    public String getIdBin() {
        return idBin;
    }

    public String getLinkBin() {
        return linkBin;
    }
}
