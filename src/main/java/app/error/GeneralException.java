package app.error;

/**
 * Concrete AppException for failures that carry only a message and an optional cause.
 */
public class GeneralException extends AppException {

  /**
   * Instantiates a new General exception.
   *
   * @param message the message
   */
  public GeneralException(String message) {
    super(message);
  }

  /**
   * Instantiates a new General exception.
   *
   * @param message the message
   * @param cause the cause
   */
  public GeneralException(String message, Throwable cause) {
    super(message, cause);
  }
}
