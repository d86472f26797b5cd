/*
 * Prepares the Robolectric device for tests. It registers ExternalStorageProvider under its
 * authority, installs the companion package with a launcher activity, makes its watch_skin_local
 * folder, and returns the tree URI for Android/data. companionFiles names the same folder on disk
 * that the provider's documents live in, so tests can read what was written through URIs.
 */
package com.ralrenia.miband4;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;

import device.ExternalStorageProvider;

/**
 * The phone around the app: the external-storage documents provider stand-in over Robolectric's
 * temporary external storage folder, and the companion app installed with a launchable activity
 * and its watch_skin_local folder.
 */
public final class Device {
    public static final String COMPANION = "com.xiaomi.hm.health";

    private Device() {
    }

    /** Sets the device up and answers the tree the user grants, "primary:Android/data". */
    public static Uri setUp() {
        ProviderInfo info = new ProviderInfo();
        info.authority = ExternalStorageProvider.AUTHORITY;
        info.exported = true;
        info.grantUriPermissions = true;
        // Reading and writing the provider are both guarded by MANAGE_DOCUMENTS.
        info.readPermission = Manifest.permission.MANAGE_DOCUMENTS;
        info.writePermission = Manifest.permission.MANAGE_DOCUMENTS;
        // Creating the provider through Robolectric registers it, so content resolver calls on its
        // authority reach this instance.
        Robolectric.buildContentProvider(ExternalStorageProvider.class).create(info);

        ShadowPackageManager packageManager =
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = COMPANION;
        packageManager.installPackage(packageInfo);
        // A MAIN and LAUNCHER filter makes the companion resolvable as a launchable app, for code
        // that looks up its launch intent.
        ComponentName launcher = new ComponentName(COMPANION, COMPANION + ".MainActivity");
        packageManager.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(launcher, filter);
        // watch_skin_local must exist before tests create slot folders inside it through the
        // provider.
        new File(companionFiles(), "watch_skin_local").mkdirs();

        // Stands for the tree a user grants on Android/data; document ids below it start with
        // primary:Android/data.
        return DocumentsContract.buildTreeDocumentUri(ExternalStorageProvider.AUTHORITY,
                "primary:Android/data");
    }

    /** The companion app's files folder on the device's storage. */
    public static File companionFiles() {
        // Built on Robolectric's external storage folder, which is where the provider's documents
        // are found.
        return new File(Environment.getExternalStorageDirectory(),
                "Android/data/" + COMPANION + "/files");
    }
}
