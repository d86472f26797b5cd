/*
 * Fetches the store's albums and maps each JSON object to a ContentEntity, with its page list read
 * by Converters.toDetails.
 */
package repositories;

import android.content.Context;

import java.util.List;

import callback.ResultCallback;
import converter.Converters;
import model.ContentEntity;

/**
 * The store's albums with their pages: {api}/store.json.
 */
public final class StoreRepository {
  private StoreRepository() {
  }

  public static void fetch(Context context, String apiUrl,
      ResultCallback<List<ContentEntity>, Exception> callback) {
    // For apiUrl "A" the address is A/store.json. Missing text fields give null, a missing
    // list_detail gives null, and missing numbers give 0.
    JsonFetcher.fetchList(apiUrl + "/store.json", object -> {
      ContentEntity album = new ContentEntity();
      album.idAlbum = Converters.text(object, "id_album");
      album.linkThumb = Converters.text(object, "link_thumb");
      album.listDetail = Converters.toDetails(object.optJSONArray("list_detail"));
      album.sizeMaxDetailPage = object.optInt("size_max_detail_page");
      album.title = Converters.text(object, "title");
      album.total = object.optInt("total");
      return album;
    }, callback);
  }
}
