package app.error;

import com.google.firebase.remoteconfig.internal.j_2;

/**
 * Immutable fetch settings; values are copied from the Builder once, at construction.
 */
public class FetchConfig {
  private final long minimumIntervalSeconds;
  private final long timeoutMillis;

  private FetchConfig(Builder builder) {
    this.minimumIntervalSeconds = builder.minimumIntervalSeconds;
    this.timeoutMillis = builder.timeoutMillis;
  }

  /**
   * Gets minimum interval seconds.
   *
   * @return the minimum interval seconds
   */
  public long getMinimumIntervalSeconds() {
    return minimumIntervalSeconds;
  }

  /**
   * Gets timeout millis.
   *
   * @return the timeout millis
   */
  public long getTimeoutMillis() {
    return timeoutMillis;
  }

  public static class Builder {
    /**
     * Default minimum interval is 60 seconds; timeoutMillis defaults to j_2.j.
     */
    private long minimumIntervalSeconds = 60L;
    private long timeoutMillis = j_2.j;

    /**
     * Build fetch config.
     *
     * @return the fetch config
     */
    public FetchConfig build() {
      return new FetchConfig(this);
    }
  }
}
