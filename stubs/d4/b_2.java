/*
 * Stand-in for the ad service's interstitial load callback (the real one is a service that is not
 * rebuilt here).
 */
package d4;

import s3.l_2;

public abstract class b_2 {

    /** The load failed. */
    public abstract void a(l_2 loadAdError);

    /** The ad loaded. */
    public abstract void b(a_2 interstitialAd);
}
