/*
 * Writes info, debug and error lines to Android's Log under one fixed tag, through a single shared
 * instance; error behaves the same as logError.
 */
package app.skin;

import android.util.Log;

/**
 * The app's log, under one tag.
 */
public class DebugLogger {
  private static final String TAG = "miband4";
  private static volatile DebugLogger instance;

  private DebugLogger() {
  }

  public static synchronized DebugLogger getInstance() {
    if (instance == null) {
      instance = new DebugLogger();
    }
    return instance;
  }

  public void log(String message) {
    // String.valueOf turns a null message into the text "null".
    Log.i(TAG, String.valueOf(message));
  }

  public void debug(String message) {
    Log.d(TAG, String.valueOf(message));
  }

  public void logError(String message) {
    Log.e(TAG, String.valueOf(message));
  }

  public void error(String message) {
    logError(message);
  }
}
