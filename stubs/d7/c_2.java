/*
 * Stand-in for the consent service's consent information (the real one is a service that is not
 * rebuilt here). An update always succeeds: consent is not required and there is no form.
 */
package d7;

import android.app.Activity;

public final class c_2 {
    /** Consent status "not required" (2 would be "required"). */
    public static final int NOT_REQUIRED = 1;

    /** The consent status. */
    public int a() {
        return NOT_REQUIRED;
    }

    /** Whether a consent form is available. */
    public boolean b() {
        return false;
    }

    /** Request a consent information update. */
    public void c(Activity activity, d_2 parameters, UpdateSuccessListener onSuccess,
                  UpdateFailureListener onFailure) {
        onSuccess.a();
    }

    public interface UpdateSuccessListener {
        void a();
    }

    public interface UpdateFailureListener {
        void a(e_2 formError);
    }
}
