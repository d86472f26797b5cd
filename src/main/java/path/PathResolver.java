/*
 * Lazy singleton that joins a face file's link onto the key_dcr base with plain string
 * concatenation.
 */
package path;

/**
 * Makes a face file's download URL from its link and the key_dcr value, the base URL of the
 * files: a relative link is appended to the key, an absolute link is kept.
 */
public class PathResolver {

  private static volatile PathResolver instance;

  private PathResolver() {
  }

  public static synchronized PathResolver getInstance() {
    if (instance == null) {
      instance = new PathResolver();
    }
    return instance;
  }

  public String resolve(String link, String key) {
    // No separator is added: link "a.bin" with key "K/" gives "K/a.bin". A null link, a link
    // containing "://" or a null key returns the link unchanged.
    if (link == null || link.contains("://") || key == null) {
      return link;
    }
    return key + link;
  }
}
