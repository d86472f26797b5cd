/*
 * Stand-in for the consent service's entry point (the real one is a service that is not rebuilt
 * here). There is no consent form to load, so loading one reports failure.
 */
package d7;

import android.app.Activity;
import android.content.Context;

public final class f_2 {

    /** The consent information. */
    public static c_2 a(Context context) {
        return new c_2();
    }

    /** Load the consent form. */
    public static void b(Activity activity, LoadSuccessListener onSuccess, LoadFailureListener onFailure) {
        onFailure.a(new e_2("No consent form is available."));
    }

    public interface LoadSuccessListener {
        void a(b_2 consentForm);
    }

    public interface LoadFailureListener {
        void a(e_2 formError);
    }
}
