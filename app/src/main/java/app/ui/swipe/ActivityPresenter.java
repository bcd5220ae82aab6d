/*
 * ErrorDisplay bound to an Activity; it passes the activity to the superclass and adds nothing.
 */
package app.ui.swipe;

import android.app.Activity;

import androidx.annotation.NonNull;

import app.error.ErrorDisplay;

public class ActivityPresenter extends ErrorDisplay {
    public ActivityPresenter(@NonNull Activity activity) {
        super(activity);
    }

}
