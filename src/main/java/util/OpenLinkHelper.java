/*
 * Hands an activity and a link straight to AppNavigator's openLink through a lazily created
 * singleton that keeps no state of its own.
 */
package util;

import android.app.Activity;

import app.skin.AppNavigator;

/**
 * Opens a link outside the app.
 */
public class OpenLinkHelper {
    private static volatile OpenLinkHelper instance;

    private OpenLinkHelper() {
    }

    /**
     * Synchronized, so two first callers on different threads still share one instance.
     */
    public static synchronized OpenLinkHelper getInstance() {
        if (instance == null) {
            instance = new OpenLinkHelper();
        }
        return instance;
    }

    public void openLink(Activity activity, String link) {
        AppNavigator.getInstance().openLink(activity, link);
    }
}
