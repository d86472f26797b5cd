/*
 * Lazy singleton that keeps one string copied from FirebaseRemoteConfig. refresh reads the string
 * and getConfig returns the copy, so readers see the value of the last refresh, and null before
 * the first.
 */
package com.ralrenia.miband4.utils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * The catalogue address that the album-of-language and other-apps screens read, taken from the
 * remote config after each successful fetch.
 */
public class AppListCache {
    private static volatile AppListCache instance;
    private String catalogueUrl;

    private AppListCache() {
    }

    public static synchronized AppListCache getInstance() {
        if (instance == null) {
            instance = new AppListCache();
        }
        return instance;
    }

    /** Reads the catalogue address from the remote config's activated values. */
    public void refresh() {
        // getString reads the activated values, so fetched values that are not yet activated do
        // not change what refresh picks up.
        catalogueUrl = FirebaseRemoteConfig.getInstance().getString("api_server_dm_ralrenia_miband4");
    }

    /** The catalogue address of the last refresh. */
    public String getConfig() {
        return catalogueUrl;
    }
}
