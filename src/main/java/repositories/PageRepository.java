/*
 * Fetches the faces of one catalogue page from the page's full URL, filling one CategoryModel per
 * JSON object.
 */
package repositories;

import android.content.Context;

import java.util.List;

import callback.ResultCallback;
import model.CategoryModel;

/**
 * One catalogue page of faces (a store album's or a language's), by the page's URL.
 */
public final class PageRepository {
  private PageRepository() {
  }

  public static void fetch(Context context, String pageUrl,
      ResultCallback<List<CategoryModel>, Exception> callback) {
    // The URL is used as given; the temp page fields are left at their defaults here.
    JsonFetcher.fetchList(pageUrl,
        object -> JsonFetcher.readFace(object, new CategoryModel()), callback);
  }
}
