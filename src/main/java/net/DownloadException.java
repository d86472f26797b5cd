/*
 * AppException subtype made by DownloadQueue; the two-argument form keeps the underlying failure
 * as its cause.
 */
package net;

import app.error.AppException;

/**
 * A download that failed: a bad address, a refused connection or an HTTP error status.
 */
public class DownloadException extends AppException {
  public DownloadException(String message) {
    super(message);
  }

  public DownloadException(String message, Throwable cause) {
    super(message, cause);
  }
}
