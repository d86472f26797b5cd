/*
 * A single lazily made instance; release hands null to SkinManager's source and target URI
 * setters, one after the other.
 */
package app.skin;

/**
 * Lets go of what an install left for MainActivity's download receiver when the activity ends.
 */
public class ResourceManager {
  private static volatile ResourceManager instance;

  private ResourceManager() {
  }

  public static synchronized ResourceManager getInstance() {
    if (instance == null) {
      instance = new ResourceManager();
    }
    return instance;
  }

  /** Forgets the document URIs the receiver would export the downloaded files to. */
  public void release() {
    SkinManager.getInstance().setSourceUri(null);
    SkinManager.getInstance().setTargetUri(null);
  }
}
