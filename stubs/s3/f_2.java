/*
 * Stand-in for the ad service's ad request and its builder (the real one is a service that is not
 * rebuilt here). It carries nothing.
 */
package s3;

public final class f_2 {

    public static final class a_2 {
        /** Build. */
        public f_2 c() {
            return new f_2();
        }
    }
}
