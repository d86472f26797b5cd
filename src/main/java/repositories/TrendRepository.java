/*
 * Fetches the Trend page's face list, filling one BinTrendingModel per JSON object through
 * readFace.
 */
package repositories;

import android.content.Context;

import java.util.List;

import callback.ResultCallback;
import model.BinTrendingModel;

/**
 * The Trend page's faces: {api}/trend.json.
 */
public final class TrendRepository {
  private TrendRepository() {
  }

  public static void fetch(Context context, String apiUrl,
      ResultCallback<List<BinTrendingModel>, Exception> callback) {
    // Any entry that is not an object fails the whole list in fetchList.
    JsonFetcher.fetchList(apiUrl + "/trend.json",
        object -> JsonFetcher.readFace(object, new BinTrendingModel()), callback);
  }
}
