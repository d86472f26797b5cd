package download;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import executor.AppExecutors;
import net.DownloadException;

/**
 * Downloads requests one after another with an HTTP GET on one background thread; the bytes or
 * the error go back on the main thread.
 */
public class DownloadQueue {

  private static volatile DownloadQueue instance;
  private final ExecutorService executor = Executors.newSingleThreadExecutor();
  private final AppExecutors appExecutors = new AppExecutors();

  private DownloadQueue() {
  }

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
        appExecutors.mainThread().execute(() -> request.successListener.onSuccess(bytes));
      } catch (DownloadException e) {
        appExecutors.mainThread().execute(() -> request.errorListener.onError(e));
      }
    });
  }

  private static byte[] download(String address) throws DownloadException {
    HttpURLConnection connection = null;
    try {
      connection = (HttpURLConnection) new URL(address).openConnection();
      int status = connection.getResponseCode();
      if (status != HttpURLConnection.HTTP_OK) {
        throw new DownloadException("HTTP " + status + " for " + address);
      }
      try (InputStream in = connection.getInputStream()) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int length;
        while ((length = in.read(buffer)) > 0) {
          out.write(buffer, 0, length);
        }
        return out.toByteArray();
      }
    } catch (DownloadException e) {
      throw e;
    } catch (Exception e) {
      throw new DownloadException("Download failed: " + address + " " + e.getMessage(), e);
    } finally {
      if (connection != null) {
        connection.disconnect();
      }
    }
  }
}
