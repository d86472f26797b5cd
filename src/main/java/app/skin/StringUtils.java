/*
 * One shared instance that offers null-safe emptiness checks, text hashes and store links for a
 * package name.
 */
package app.skin;

/**
 * Small string helpers shared by the whole app.
 */
public class StringUtils {

  private static volatile StringUtils instance;

  private StringUtils() {
  }

  public static synchronized StringUtils getInstance() {
    if (instance == null) {
      instance = new StringUtils();
    }
    return instance;
  }

  /** True when the text holds at least one character. */
  public boolean isNotEmpty(String text) {
    return text != null && !text.isEmpty();
  }

  /** The text's hash as text; null hashes as "0". */
  public String hashOf(String text) {
    // Uses String.hashCode, so "a" gives "97", and the result can be negative.
    return String.valueOf(text == null ? 0 : text.hashCode());
  }

  /** The store page of a package. */
  public String toStoreLink(String packageName) {
    // The package name is appended as it is; null gives a link ending in "null".
    return "https://play.google.com/store/apps/details?id=" + packageName;
  }
}
