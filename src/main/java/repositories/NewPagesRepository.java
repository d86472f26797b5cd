/*
 * Fetches the New page's face list, filling one BinHomeModel per JSON object through readFace.
 */
package repositories;

import android.content.Context;

import java.util.List;

import callback.ResultCallback;
import model.BinHomeModel;

/**
 * The New page's faces: {api}/new.json.
 */
public final class NewPagesRepository {
  private NewPagesRepository() {
  }

  public static void fetch(Context context, String apiUrl,
      ResultCallback<List<BinHomeModel>, Exception> callback) {
    // Any entry that is not an object fails the whole list in fetchList.
    JsonFetcher.fetchList(apiUrl + "/new.json",
        object -> JsonFetcher.readFace(object, new BinHomeModel()), callback);
  }
}
