/*
 * Stand-in for the ad service's ad error (the real one is a service that is not rebuilt here).
 */
package s3;

public class a_2 {
    private final String message;

    public a_2(String message) {
        this.message = message;
    }

    /** The error message. */
    public String c() {
        return message;
    }
}
