/*
 * Saves and reads one int of grant flags in the app's private "uri_permission" SharedPreferences.
 * A new wrapper is made on every call, but all of them read the same stored value.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the flags of the folder grant the user gave, so the grant can be taken again later.
 */
public class UriPermissionStore {
    private final SharedPreferences preferences;

    private UriPermissionStore(Context context) {
        preferences = context.getSharedPreferences("uri_permission", Context.MODE_PRIVATE);
    }

    /** The store of the context's app; the preferences behind it are the app's one copy. */
    public static UriPermissionStore getInstance(Context context) {
        return new UriPermissionStore(context);
    }

    public void saveFlags(int flags) {
        // apply writes to disk in the background but updates the in-memory value at once, so an
        // immediate getFlags sees the new flags.
        preferences.edit().putInt("flags", flags).apply();
    }

    public int getFlags() {
        // Returns 0, meaning no flags, until saveFlags has run.
        return preferences.getInt("flags", 0);
    }
}
