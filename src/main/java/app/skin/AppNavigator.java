/*
 * Opens outside screens with ACTION_VIEW intents through openLink; the other two methods feed it a
 * store link built by StringUtils. One lazily created instance is shared.
 */
package app.skin;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Leaves the app for another one: this app's store page, the companion app, or a link.
 */
public class AppNavigator {
  private static volatile AppNavigator instance;

  private AppNavigator() {
  }

  public static synchronized AppNavigator getInstance() {
    if (instance == null) {
      instance = new AppNavigator();
    }
    return instance;
  }

  public void openStorePage(Activity activity) {
    openLink(activity, StringUtils.getInstance().toStoreLink(activity.getPackageName()));
  }

  /** Starts the companion app; without it, opens its store page. */
  public void openCompanionApp(Activity activity) {
    // The launch intent is null when that package is not installed or has no launcher activity.
    Intent launch = activity.getPackageManager().getLaunchIntentForPackage("com.xiaomi.hm.health");
    if (launch == null) {
      openLink(activity, StringUtils.getInstance().toStoreLink("com.xiaomi.hm.health"));
      return;
    }
    activity.startActivity(launch);
  }

  public void openLink(Activity activity, String link) {
    // A null activity, or a null or empty link, does nothing.
    if (activity == null || !StringUtils.getInstance().isNotEmpty(link)) {
      return;
    }
    try {
      activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    } catch (ActivityNotFoundException e) {
      DebugLogger.getInstance().logError("no app opens " + link);
    }
  }
}
