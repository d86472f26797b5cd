/*
 * Stand-in for the consent service's form error (the real one is a service that is not rebuilt
 * here).
 */
package d7;

public final class e_2 {
    private final String message;

    public e_2(String message) {
        this.message = message;
    }

    /** The error message. */
    public String a() {
        return message;
    }
}
