/*
 * Stand-in for the ad service's load error (the real one is a service that is not rebuilt here).
 */
package s3;

public class l_2 extends a_2 {

    public l_2(String message) {
        super(message);
    }
}
