/*
 * A checked exception carrying a message and, optionally, the cause it wraps.
 */
package base;

/**
 * Root of the project's checked exceptions.
 */
public class BaseException extends Exception {
  public BaseException(String message) {
    super(message);
  }

  public BaseException(String message, Throwable cause) {
    super(message, cause);
  }
}
