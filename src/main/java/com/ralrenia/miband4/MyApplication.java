/*
 * Holds one public counter, starting at zero and kept for the life of the app process.
 */
package com.ralrenia.miband4;

import android.app.Application;

/**
 * The app; it counts how often an interstitial ad was asked for, across screens.
 */
public class MyApplication extends Application {
    public int adShowCount;
}
