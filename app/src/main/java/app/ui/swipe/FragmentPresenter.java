/*
 * ErrorHandler subclass that only forwards its Activity to the superclass constructor.
 */
package app.ui.swipe;

import android.app.Activity;

import androidx.annotation.NonNull;

import app.error.message.ErrorHandler;

public class FragmentPresenter extends ErrorHandler {
    public FragmentPresenter(@NonNull Activity activity) {
        super(activity);
    }
}
