/*
 * Answers whether a message is worth showing, through one lazily made shared instance.
 */
package app.skin;

/**
 * Decides which error messages are worth showing: only ones that say something.
 */
public class ErrorFilter {
  private static volatile ErrorFilter instance;

  private ErrorFilter() {
  }

  public static synchronized ErrorFilter getInstance() {
    if (instance == null) {
      instance = new ErrorFilter();
    }
    return instance;
  }

  public boolean shouldReport(String message) {
    // Null, empty and blank text are refused: "  " passes isNotEmpty but trims to nothing.
    return StringUtils.getInstance().isNotEmpty(message) && !message.trim().isEmpty();
  }
}
