/*
 * Stand-in for the consent service's request parameters and their builder (the real one is a
 * service that is not rebuilt here). They carry nothing.
 */
package d7;

public final class d_2 {

    public static final class a_2 {
        /** Build. */
        public d_2 a() {
            return new d_2();
        }
    }
}
