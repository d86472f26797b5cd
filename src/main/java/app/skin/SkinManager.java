package app.skin;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;

import callback.ResultCallback2;

/**
 * Process-wide holder for remote config values and for the URIs and flag shared between
 * installers.
 */
public class SkinManager {

  /**
   * The folder name and the fallback file name are the same digit string.
   */
  protected final static String localFolderName = 615710057 + "";
  protected final static String fallbackFileName = 615710057 + "";
  private static volatile SkinManager instance = null;
  String apiUrl;
  private String dcrKey;
  private boolean enabled;
  private Uri sourceUri, targetUri;

  private SkinManager() {

  }

  /**
   * Gets instance.
   *
   * @return the instance
   */
  public static synchronized SkinManager getInstance() {
    // Created lazily on first call; the method is synchronized, so concurrent first calls still
    // get one instance.
    if (instance == null) {
      synchronized (SkinManager.class) {
        if (instance == null) {
          instance = new SkinManager();
        }
      }
    }
    return instance;
  }


  /**
   * Copy File to URI
   */
  private void copyFileToUri(ContentResolver contentResolver,
      Uri uri,
      String file,
      ResultCallback2<Boolean> callback) {
    // With no callback there is nowhere to report, so nothing is copied.
    if (callback == null) {
      return;
    }

    if (uri == null || !StringUtils.getInstance().isNotEmpty(file)) {
      callback.onError("Empty model");
      return;
    }

    try (FileInputStream inputStream = new FileInputStream(file)) {
      // Mode rwt truncates the target, so an older, longer file leaves no trailing bytes.
      try (OutputStream outputStream = contentResolver.openOutputStream(uri, "rwt")) {
        byte[] buffer = new byte[1024];
        int length;
        while ((length = inputStream.read(buffer)) > 0) {
          if (outputStream != null) {
            outputStream.write(buffer, 0, length);
          }
        }
      }
    } catch (Exception e) {
      // Any failure, including a failed open, is reported with this same prefix.
      callback.onError("FileNotFoundException" + e.getMessage());
      return;
    }
    callback.onSuccess(true);
  }

  /**
   * Resolve file name
   */
  public String resolveFileName(String originalName) {
    String fileName = "";
    // Returns an empty name when originalName has no dot; originalName must be non-null. Example:
    // "x/face.bin" gives fallbackFileName + ".bin".
    if (StringUtils.getInstance().isNotEmpty(fallbackFileName) && originalName.contains(".")) {
      if (fallbackFileName.contains(".")) {
        fileName = fallbackFileName;
      } else {
        // The extension comes from the last path segment, without the query; none if it has no dot.
        String lastSegment = String.valueOf(Uri.parse(originalName).getLastPathSegment());
        String extension =
            lastSegment.contains(".") ? lastSegment.substring(lastSegment.lastIndexOf('.')) : "";
        fileName = fallbackFileName + extension;
      }
    }
    return fileName;
  }

  /**
   * Gets api url.
   *
   * @return the api url
   */
  public String getApiUrl() {
    String serverUrl = FirebaseRemoteConfig.getInstance().getString("api_server_dm_ralrenia_miband4");
    // The remote value is used only while the cache is empty; once set, later remote changes are
    // ignored.
    if (!StringUtils.getInstance().isNotEmpty(apiUrl)) {
      apiUrl = serverUrl;
      return apiUrl;
    } else {
      return apiUrl;
    }
  }

  /**
   * Gets source uri.
   *
   * @return the source uri
   */
  public Uri getSourceUri() {
    return sourceUri;
  }

  /**
   * Gets target uri.
   *
   * @return the target uri
   */
  public Uri getTargetUri() {
    return targetUri;
  }

  /**
   * Gets dcr key.
   *
   * @return the dcr key
   */
  public String getDcrKey() {
    if (!StringUtils.getInstance().isNotEmpty(dcrKey)) {
      dcrKey = FirebaseRemoteConfig.getInstance().getString("key_dcr");
      return dcrKey;
    } else {
      return dcrKey;
    }
  }

  /**
   * Is health app installed boolean.
   *
   * @param activity the activity
   * @return the boolean
   */
  public boolean isHealthAppInstalled(Activity activity) {
    if (activity == null) {
      return false;
    }
    try {
      // Throws NameNotFoundException when the package is absent; the launch intent check also
      // requires a launchable activity.
      activity.getPackageManager().getPackageInfo("com.xiaomi.hm.health", 0);
      PackageManager packageManager = activity.getPackageManager();
      Intent launchIntentForPackage = packageManager != null ? packageManager.getLaunchIntentForPackage(
          "com.xiaomi.hm.health") : null;
      return launchIntentForPackage != null;
    } catch (PackageManager.NameNotFoundException e) {
      // not installed
    }
    return false;
  }

  /**
   * Is enabled boolean.
   *
   * @return the boolean
   */
  public boolean isEnabled() {
    return enabled;
  }

  /**
   * Export file.
   *
   * @param context the context
   * @param uri the uri
   * @param file the file
   */
  public void exportFile(
      Context context, Uri uri, File file) {
    if (context == null || file == null) {
      return;
    }

    if (uri == null) {
      return;
    }

    ContentResolver contentResolver = context.getContentResolver();

    // A failed copy is logged; a successful one needs nothing more.
    copyFileToUri(contentResolver, uri, file.getAbsolutePath(), new ResultCallback2<Boolean>() {
      @Override
      public void onSuccess(Boolean result) {

      }

      @Override
      public void onError(String errorMessage) {
        DebugLogger.getInstance().logError("error exportFile " + errorMessage);
      }
    });
  }


  /**
   * Refresh config.
   */
  public void refreshConfig() {
    String serverUrl = FirebaseRemoteConfig.getInstance().getString("api_server_dm_ralrenia_miband4");
    // Fills only empty fields, so values already cached are kept.
    if (!StringUtils.getInstance().isNotEmpty(apiUrl)) {
      apiUrl = serverUrl;
    }

    if (!StringUtils.getInstance().isNotEmpty(dcrKey)) {
      dcrKey = FirebaseRemoteConfig.getInstance().getString("key_dcr");
    }
  }

  /**
   * Sets source uri.
   *
   * @param sourceUri the source uri
   */
  public void setSourceUri(Uri sourceUri) {
    this.sourceUri = sourceUri;
  }

  /**
   * Sets target uri.
   *
   * @param targetUri the target uri
   */
  public void setTargetUri(Uri targetUri) {
    this.targetUri = targetUri;
  }

  /**
   * Sets enabled.
   *
   * @param enabled the enabled
   */
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
}
