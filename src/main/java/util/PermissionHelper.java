/*
 * Reports whether any permission in a list is still ungranted, checking each one with
 * ContextCompat. The result lets a caller skip the runtime request when every permission is
 * already held.
 */
package util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Tells whether runtime permissions still have to be asked for.
 */
public class PermissionHelper {
    private static volatile PermissionHelper instance;

    private PermissionHelper() {
    }

    public static synchronized PermissionHelper getInstance() {
        if (instance == null) {
            instance = new PermissionHelper();
        }
        return instance;
    }

    /** True when any of the permissions is not granted. */
    public boolean needsRequest(Context context, String[] permissions) {
        // Stops at the first ungranted permission; an empty array asks for nothing and yields
        // false.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
}
