/*
 * Fetches the other-apps catalogue as a list of AppItem, reading package_android, title_app and
 * link_image from each JSON object; threading and callback timing are those of JsonFetcher.
 */
package com.ralrenia.miband4.repository;

import com.ralrenia.miband4.data.model.AppItem;
import com.ralrenia.miband4.utils.AppListCache;

import java.util.List;

import callback.ResultCallback;
import converter.Converters;
import repositories.JsonFetcher;

/**
 * The other apps: {config}/apps.json, the catalogue address read by AppListCache.
 */
public final class AppRepository {
    private AppRepository() {
    }

    /**
     * AppListCache.refresh must have run first, since getConfig stays null until then; a missing
     * or JSON-null field becomes null in the AppItem.
     */
    public static void fetchApps(ResultCallback<List<AppItem>, Exception> callback) {
        JsonFetcher.fetchList(AppListCache.getInstance().getConfig() + "/apps.json",
                object -> new AppItem(Converters.text(object, "package_android"),
                        Converters.text(object, "title_app"),
                        Converters.text(object, "link_image")),
                callback);
    }
}
