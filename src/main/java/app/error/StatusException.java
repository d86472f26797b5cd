package app.error;

public class StatusException extends AppException {
  /**
   * Numeric status passed in by the thrower, kept alongside the message and returned unchanged by
   * getCode.
   */
  private final int code;

  /**
   * Instantiates a new Status exception.
   *
   * @param code the code
   * @param message the message
   */
  public StatusException(int code, String message) {
    super(message);
    this.code = code;
  }

  /**
   * Instantiates a new Status exception.
   *
   * @param code the code
   * @param message the message
   * @param cause the cause
   */
  public StatusException(int code, String message, Throwable cause) {
    super(message, cause);
    this.code = code;
  }

  /**
   * Gets code.
   *
   * @return the code
   */
  public int getCode() {
    return code;
  }
}
