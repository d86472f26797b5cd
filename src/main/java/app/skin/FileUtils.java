package app.skin;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileUtils {

  private static volatile FileUtils instance = null;

  private FileUtils() {

  }

  /**
   * Gets instance.
   *
   * @return the instance
   */
  public static synchronized FileUtils getInstance() {
    if (instance == null) {
      synchronized (FileUtils.class) {
        if (instance == null) {
          instance = new FileUtils();
        }
      }
    }
    return instance;
  }

  /**
   * delete folder recursively
   */
  public boolean deleteRecursively(File file) {
    // Depth first: children are deleted before the directory itself. The first failed delete or
    // unreadable listing returns false and leaves the rest in place.
    if (file.isDirectory()) {
      String[] files = file.list();
      if (files == null) {
        return false;
      }
      for (String f : files) {
        boolean success = deleteRecursively(new File(file, f));
        if (!success) {
          return false;
        }
      }
    }
    return file.delete();
  }

  /** Get file extension */
  public String getFileExtension(Context context, String filePath) {
    if (context != null
        && StringUtils.getInstance().isNotEmpty(filePath)
        && filePath.contains(".")) {
      // Only the last path segment counts, without the query.
      // Text after the last dot, without the dot; for example, "face.bin" gives "bin". Returns
      // empty when there is no dot.
      String name = String.valueOf(Uri.parse(filePath).getLastPathSegment());
      return name.contains(".") ? name.substring(name.lastIndexOf(".") + 1) : "";
    }
    return "";
  }
}
