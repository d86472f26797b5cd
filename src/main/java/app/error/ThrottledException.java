package app.error;

public class ThrottledException extends AppException {
  /**
   * Wait time in milliseconds supplied by the thrower, stored as given with no range check.
   */
  private final long retryAfterMillis;

  /**
   * Instantiates a new Throttled exception.
   *
   * @param retryAfterMillis the retry after millis
   */
  public ThrottledException(long retryAfterMillis) {
    this("Fetch was throttled.", retryAfterMillis);
  }

  /**
   * Instantiates a new Throttled exception.
   *
   * @param message the message
   * @param retryAfterMillis the retry after millis
   */
  public ThrottledException(String message, long retryAfterMillis) {
    super(message);
    this.retryAfterMillis = retryAfterMillis;
  }
}
