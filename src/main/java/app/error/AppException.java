package app.error;

import base.BaseException;

/**
 * Base for this app's exceptions; every constructor passes straight through to BaseException.
 */
public class AppException extends BaseException {
  /**
   * Instantiates a new App exception.
   *
   * @param message the message
   */
  public AppException(String message) {
    super(message);
  }

  /**
   * Instantiates a new App exception.
   *
   * @param message the message
   * @param cause the cause
   */
  public AppException(String message, Throwable cause) {
    super(message, cause);
  }
}
