/*
 * Lazy singleton that runs downloads one at a time on its own single thread, in the order they are
 * enqueued. Each request's bytes, or its DownloadException, go to the request's listeners through
 * the main-thread executor.
 */
package download;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.error.AppException;
import executor.AppExecutors;
import net.DownloadException;
import repositories.JsonFetcher;

/**
 * Downloads requests one after another with an HTTP GET (JsonFetcher.getBytes) on one background
 * thread; the bytes or the error go back on the main thread.
 */
public class DownloadQueue {

  private static volatile DownloadQueue instance;
  /**
   * Applied to connecting and to each read separately, so the transfer as a whole is not capped at
   * 30 s.
   */
  private static final int TIMEOUT_MILLIS = 30000;
  private final ExecutorService executor = Executors.newSingleThreadExecutor();
  private final AppExecutors appExecutors = new AppExecutors();

  private DownloadQueue() {
  }

  /**
   * The context is not kept; every caller shares the one queue and its one thread.
   */
  public static synchronized DownloadQueue getInstance(Context context) {
    if (instance == null) {
      instance = new DownloadQueue();
    }
    return instance;
  }

  public void enqueue(DownloadRequest request) {
    executor.execute(() -> {
      try {
        byte[] bytes = download(request.url);
        // bytes holds the whole response body in memory.
        appExecutors.mainThread().execute(() -> request.successListener.onSuccess(bytes));
      } catch (DownloadException e) {
        appExecutors.mainThread().execute(() -> request.errorListener.onError(e));
      }
    });
  }

  private static byte[] download(String address) throws DownloadException {
    try {
      return JsonFetcher.getBytes(address, TIMEOUT_MILLIS);
    } catch (AppException e) {
      // Every AppException from the fetch, a status error included, becomes a DownloadException
      // that keeps the message and the cause, so listeners deal with one error type.
      throw new DownloadException(e.getMessage(), e);
    }
  }
}
