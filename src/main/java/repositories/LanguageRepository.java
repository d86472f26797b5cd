/*
 * Fetches the language list and maps each JSON object to a LanguageEntity, with its pages read by
 * Converters.toDetails.
 */
package repositories;

import android.content.Context;

import java.util.List;

import callback.ResultCallback;
import converter.Converters;
import model.LanguageEntity;

/**
 * The languages with their pages: {api}/languages.json.
 */
public final class LanguageRepository {
  private LanguageRepository() {
  }

  public static void fetch(Context context, String apiUrl,
      ResultCallback<List<LanguageEntity>, Exception> callback) {
    // For apiUrl "A" the address is A/languages.json. A missing language or list_detail gives
    // null, and missing numbers give 0.
    JsonFetcher.fetchList(apiUrl + "/languages.json", object -> {
      LanguageEntity language = new LanguageEntity();
      language.language = Converters.text(object, "language");
      language.listDetail = Converters.toDetails(object.optJSONArray("list_detail"));
      language.sizeMaxDetailPage = object.optInt("size_max_detail_page");
      language.total = object.optInt("total");
      return language;
    }, callback);
  }
}
