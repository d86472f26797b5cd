/*
 * Turns a text into a short name taken from the text's String hash, through a lazily created
 * singleton.
 */
package util;

/**
 * Makes the database file name from a text.
 */
public class StringResolver {
  private static volatile StringResolver instance;

  private StringResolver() {
  }

  public static synchronized StringResolver getInstance() {
    if (instance == null) {
      instance = new StringResolver();
    }
    return instance;
  }

  /** A stable name for the text: its hash in hex. */
  public String resolve(String text) {
    // The same text always gives the same name, but two different texts can share one; a null text
    // throws NullPointerException.
    return Integer.toHexString(text.hashCode());
  }
}
