package com.google.firebase.remoteconfig.internal;

/**
 * Stand-in for the Firebase Remote Config constant that app.error.FetchConfig reads under this
 * shrunk name (firebase-config is not served): the default fetch timeout in milliseconds.
 */
public final class j_2 {
  public static final long j = 60000L;

  private j_2() {
  }
}
