/*
 * LoginRequiredAction that also keeps the Activity, which runIfLoggedIn uses to start the login
 * screen for a result.
 */
package app.ui.listing;

import android.app.Activity;

import androidx.annotation.NonNull;

public abstract class ActivityLoginAction extends LoginRequiredAction {
    public final Activity activity;

    public ActivityLoginAction(@NonNull Activity activity) {
        super(activity);
        this.activity = activity;
    }

}
