/*
 * Stand-in for the consent service's consent form (the real one is a service that is not rebuilt
 * here). The stand-in never has a form, so nothing implements it.
 */
package d7;

import android.app.Activity;

public interface b_2 {

    /** Show the form; the listener hears when it is dismissed. */
    void a(Activity activity, DismissedListener listener);

    interface DismissedListener {
        void a(e_2 formError);
    }
}
