package com.ralrenia.miband4.loaders;

import com.ralrenia.miband4.models.album.AlbumItem;
import com.ralrenia.miband4.models.response.AlbumResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.error.AppException;
import app.error.GeneralException;
import callback.ResultCallback;
import executor.AppExecutors;
import repositories.JsonFetcher;

/**
 * One page of an album of a language: {config}/albums/{albumId}/{page}.json, an object with the
 * page's faces under "items" and the faces a page holds under "page_size". Loaded off the main
 * thread; the page or the error reaches the callback on the main thread.
 */
public final class AlbumLoader {
    private static final ExecutorService NETWORK = Executors.newSingleThreadExecutor();
    private static final int TIMEOUT_MILLIS = 30000;

    private AlbumLoader() {
    }

    public static void loadAlbum(String config, String albumId, int page,
                                 ResultCallback<AlbumResponse, Exception> callback) {
        String url = config + "/albums/" + albumId + "/" + page + ".json";
        AppExecutors executors = new AppExecutors();
        NETWORK.execute(() -> {
            AlbumResponse response = null;
            Exception error = null;
            try {
                JSONObject object = new JSONObject(JsonFetcher.get(url, TIMEOUT_MILLIS));
                JSONArray array = object.optJSONArray("items");
                List<AlbumItem> items = new ArrayList<>();
                for (int i = 0; array != null && i < array.length(); i++) {
                    items.add(JsonFetcher.readFace(array.getJSONObject(i), new AlbumItem()));
                }
                response = new AlbumResponse(items, object.optInt("page_size"));
            } catch (JSONException e) {
                error = new GeneralException("Bad JSON from " + url, e);
            } catch (AppException e) {
                error = e;
            }
            AlbumResponse result = response;
            Exception failure = error;
            executors.mainThread().execute(() -> {
                if (failure == null) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(failure);
                }
            });
        });
    }
}
