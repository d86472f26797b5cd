/*
 * Stand-in for the ad service's full-screen content callback (the real one is a service that is
 * not rebuilt here).
 */
package s3;

public abstract class k_2 {

    /** The ad was dismissed. */
    public abstract void b();

    /** The ad failed to show. */
    public abstract void c(a_2 adError);
}
