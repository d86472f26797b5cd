/*
 * Fetches one album page and turns it into an AlbumResponse. The address is built from the
 * catalogue base, the album id and the page number. JsonFetcher runs the GET and this parser on
 * its network thread, and readFace fills one AlbumItem per object in "items". The callback gets
 * the finished response or the error.
 */
package com.ralrenia.miband4.loaders;

import com.ralrenia.miband4.models.album.AlbumItem;
import com.ralrenia.miband4.models.response.AlbumResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import callback.ResultCallback;
import repositories.JsonFetcher;

/**
 * One page of an album of a language: {config}/albums/{albumId}/{page}.json, an object with the
 * page's faces under "items" and the faces a page holds under "page_size". Loaded off the main
 * thread through JsonFetcher; the page or the error reaches the callback on the main thread.
 */
public final class AlbumLoader {
    private AlbumLoader() {
    }

    public static void loadAlbum(String config, String albumId, int page,
                                 ResultCallback<AlbumResponse, Exception> callback) {
        // For config "C", album "7" and page 2 the address is C/albums/7/2.json; no other
        // separators are added.
        JsonFetcher.fetch(config + "/albums/" + albumId + "/" + page + ".json", body -> {
            JSONObject object = new JSONObject(body);
            JSONArray array = object.optJSONArray("items");
            List<AlbumItem> items = new ArrayList<>();
            // A missing "items" array gives an empty list and a missing "page_size" gives 0. An
            // entry that is not an object makes getJSONObject throw, which fails the whole page.
            for (int i = 0; array != null && i < array.length(); i++) {
                items.add(JsonFetcher.readFace(array.getJSONObject(i), new AlbumItem()));
            }
            return new AlbumResponse(items, object.optInt("page_size"));
        }, callback);
    }
}
