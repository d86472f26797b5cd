/*
 * Lazy singleton that reduces an app list to one int that stays the same whatever the order of the
 * items. This lets two lists be compared cheaply.
 */
package com.ralrenia.miband4.utils;

import com.ralrenia.miband4.data.model.AppItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.skin.StringUtils;

/**
 * An order-independent fingerprint of a list of apps, by the scheme of app.skin.ListHashCalculator.
 */
public class AppListHasher {
    private static volatile AppListHasher instance;

    private AppListHasher() {
    }

    public static synchronized AppListHasher getInstance() {
        if (instance == null) {
            instance = new AppListHasher();
        }
        return instance;
    }

    /** -1 for a null or empty list; null items are skipped. */
    public int hash(List<AppItem> list) {
        if (list == null || list.isEmpty()) {
            return -1;
        }
        // The three field hashes of each app are combined into one integer per item.
        List<Integer> hash = new ArrayList<>();
        for (AppItem item : list) {
            if (item != null) {
                hash.add((StringUtils.getInstance().hashOf(item.getPackageName())
                        + StringUtils.getInstance().hashOf(item.getTitle())
                        + StringUtils.getInstance().hashOf(item.getLinkImage())).hashCode());
            }
        }
        // Sorting makes the result independent of order: [a, b] and [b, a] hash the same, while
        // duplicates still count, so [a, a] differs from [a]. A list holding only nulls hashes as
        // an empty List, which is 1.
        Collections.sort(hash);
        return hash.hashCode();
    }
}
