/*
 * Lazy singleton that opens another app by package name. It falls back to the package's store page
 * through AppNavigator when the app has no launch intent.
 */
package com.ralrenia.miband4.utils;

import android.app.Activity;
import android.content.Intent;

import app.skin.AppNavigator;
import app.skin.StringUtils;

/**
 * Opens another app: its launch intent when it is installed, else its store page.
 */
public class AppLauncher {
    private static volatile AppLauncher instance;

    private AppLauncher() {
    }

    public static synchronized AppLauncher getInstance() {
        if (instance == null) {
            instance = new AppLauncher();
        }
        return instance;
    }

    public void openApp(Activity activity, String pkg) {
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(pkg);
        // The package manager returns null when the package is not installed or has no launcher
        // entry, and that is what sends the user to the store instead.
        if (launch == null) {
            AppNavigator.getInstance().openLink(activity, StringUtils.getInstance().toStoreLink(pkg));
            return;
        }
        activity.startActivity(launch);
    }
}
