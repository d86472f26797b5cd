/*
 * Stand-in for the ad service's interstitial ad (the real one is a service that is not rebuilt
 * here). There is never an ad: a load reports failure on the main thread, as a real one does
 * offline, so no instance is ever handed out.
 */
package d4;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import s3.f_2;
import s3.k_2;
import s3.l_2;

public abstract class a_2 {

    /** Load an interstitial for the unit id. */
    public static void b(Context context, String adUnitId, f_2 request, b_2 callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.a(new l_2("No ad to show.")));
    }

    /** Set the full-screen content callback. */
    public abstract void c(k_2 callback);

    /** Show the ad. */
    public abstract void e(Activity activity);
}
