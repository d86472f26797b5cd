/*
 * Stand-in for the ad service's banner size (the real one is a service that is not rebuilt here).
 */
package s3;

import android.content.Context;

public final class g_2 {

    /** The anchored banner size for a width in dp. */
    public static g_2 a(Context context, int width) {
        // Context and width are ignored here, unlike the real sizing call.
        return new g_2();
    }
}
