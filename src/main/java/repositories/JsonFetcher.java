/*
 * GETs catalogue URLs on a shared cached thread pool and parses each body with a reader the caller
 * supplies, on that same thread. The result or the error is then posted to a ResultCallback
 * through the main-thread executor. fetchList and readFace build the common list and face readers
 * on top of fetch. DownloadQueue also calls getBytes directly.
 */
package repositories;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.error.AppException;
import app.error.GeneralException;
import app.error.StatusException;
import callback.ResultCallback;
import converter.Converters;
import executor.AppExecutors;
import model.BinEntity;

/**
 * HTTP GET of catalogue JSON off the main thread; the parsed result or the error reach the
 * callback on the main thread.
 */
public final class JsonFetcher {
  /**
   * A cached pool starts threads as needed, so concurrent fetches run in parallel and their
   * callbacks may arrive in any order.
   */
  private static final ExecutorService NETWORK = Executors.newCachedThreadPool();
  private static final int TIMEOUT_MILLIS = 30000;

  public interface ItemReader<T> {
    T read(JSONObject object) throws JSONException;
  }

  private JsonFetcher() {
  }

  /** Reads a whole answer's text into its result. */
  public interface BodyReader<T> {
    T read(String body) throws JSONException;
  }

  public static <T> void fetchList(String url, ItemReader<T> reader,
      ResultCallback<List<T>, Exception> callback) {
    fetch(url, body -> {
      JSONArray array = new JSONArray(body);
      List<T> items = new ArrayList<>();
      for (int i = 0; i < array.length(); i++) {
        // Items keep array order. getJSONObject throws for an entry that is not an object, which
        // fails the whole list, where Converters.toAlbums would skip it.
        items.add(reader.read(array.getJSONObject(i)));
      }
      return items;
    }, callback);
  }

  /** GETs the url off the main thread and reads its text; the result or error comes on the main thread. */
  public static <T> void fetch(String url, BodyReader<T> reader,
      ResultCallback<T, Exception> callback) {
    AppExecutors executors = new AppExecutors();
    NETWORK.execute(() -> {
      T result = null;
      Exception error = null;
      try {
        // The reader runs on the network thread, so parsing never blocks the main thread.
        result = reader.read(get(url, TIMEOUT_MILLIS));
      } catch (JSONException e) {
        // Parse errors are wrapped with the URL, while an AppException from get passes through as
        // it is, so callers can tell the two apart by type.
        error = new GeneralException("Bad JSON from " + url, e);
      } catch (AppException e) {
        error = e;
      }
      // Copied into effectively final locals, because the main-thread lambda cannot capture result
      // and error, which are assigned inside the try.
      T value = result;
      Exception failure = error;
      executors.mainThread().execute(() -> {
        // Exactly one of onSuccess and onError runs; a null error means success, even when the
        // reader returned null.
        if (failure == null) {
          callback.onSuccess(value);
        } else {
          callback.onError(failure);
        }
      });
    });
  }

  /** The body of a GET that answers 200, as text; any other answer or an I/O failure throws. */
  public static String get(String url, long timeoutMillis) throws AppException {
    // The bytes are decoded as UTF-8 whatever charset the response declares.
    return new String(getBytes(url, timeoutMillis), StandardCharsets.UTF_8);
  }

  /** The body of a GET that answers 200; any other answer or an I/O failure throws. */
  public static byte[] getBytes(String url, long timeoutMillis) throws AppException {
    try {
      HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
      // Both timeouts use the same value; the cast to int limits it to about 24 days.
      connection.setConnectTimeout((int) timeoutMillis);
      connection.setReadTimeout((int) timeoutMillis);
      try {
        int code = connection.getResponseCode();
        // Only 200 counts as success: a 404, for example, throws a StatusException carrying 404
        // and the message "HTTP 404 from " plus the URL.
        if (code != HttpURLConnection.HTTP_OK) {
          throw new StatusException(code, "HTTP " + code + " from " + url);
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
          byte[] buffer = new byte[8192];
          // Copies the stream in 8 KB chunks until read returns -1.
          for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
          }
        }
        return body.toByteArray();
      } finally {
        // Runs whether the body was read or a status error was thrown, releasing the connection
        // either way.
        connection.disconnect();
      }
    } catch (IOException e) {
      // I/O failures, such as a malformed URL or a timeout, become a GeneralException that names
      // the URL.
      throw new GeneralException("Cannot load " + url, e);
    }
  }

  /** Fills a face from its JSON object, whose names are the table columns. */
  public static <T extends BinEntity> T readFace(JSONObject object, T face) {
    face.idBin = Converters.text(object, "id_bin");
    face.linkBin = Converters.text(object, "link_bin");
    face.linkThumb = Converters.text(object, "link_thumb");
    face.author = Converters.text(object, "author");
    // array_tags and list_language are read as text and then parsed. list_album must be a real
    // JSON array, because optJSONArray gives null for anything else.
    face.arrayTags = Converters.stringToTags(Converters.text(object, "array_tags"));
    face.listAlbum = Converters.toAlbums(object.optJSONArray("list_album"));
    face.listLanguage = Converters.stringToLanguages(Converters.text(object, "list_language"));
    // The face passed in is filled in place and returned, so the caller chooses the subclass.
    return face;
  }
}
