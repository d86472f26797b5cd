/*
 * Immutable description of one download: the URL plus one success listener and one error listener,
 * which DownloadQueue calls.
 */
package download;

import net.DownloadException;

/**
 * One file to download, with what to do with its bytes or its error (both run on the main
 * thread).
 */
public class DownloadRequest {

  public interface SuccessListener {
    void onSuccess(byte[] bytes);
  }

  public interface ErrorListener {
    void onError(DownloadException e);
  }

  /**
   * Package-private and final, so DownloadQueue reads them directly and they cannot change after
   * the request is enqueued.
   */
  final String url;
  final SuccessListener successListener;
  final ErrorListener errorListener;

  public DownloadRequest(String url, SuccessListener successListener, ErrorListener errorListener) {
    this.url = url;
    this.successListener = successListener;
    this.errorListener = errorListener;
  }
}
