/*
 * Stand-in for the ad service's banner view (the real one is a service that is not rebuilt here).
 * A plain empty view that never loads or shows an ad.
 */
package s3;

import android.content.Context;
import android.widget.FrameLayout;

public class h_2 extends FrameLayout {

    public h_2(Context context) {
        super(context);
    }

    /**
     * Drops the unit id, which the real view stores.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(g_2 adSize) {
    }

    /** Load: no ad is ever loaded. */
    public void b(f_2 request) {
    }

    /** Destroy. */
    public void a() {
    }

    /** Pause. */
    public void c() {
    }

    /** Resume. */
    public void d() {
    }
}
