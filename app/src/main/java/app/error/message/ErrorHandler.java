/*
 * Error presenter bound to an activity: it resolves message text through an ErrorMessageResolver
 * and lazily creates the ActivityPresenter that displays dialogs.
 */
package app.error.message;

import android.app.Activity;
import android.content.Context;

import app.error.ErrorDialogPresenter;
import app.error.ErrorPresenter;
import app.ui.swipe.ActivityPresenter;
import net.rentarex.ApiError;

public abstract class ErrorHandler extends ErrorDialogPresenter {

    public final Activity activity;
    public final ErrorMessageResolver resolver;
    /**
     * Null until getPresenter first runs.
     */
    public ErrorPresenter dialog;

    public ErrorHandler(Activity activity) {
        this.activity = activity;
        this.resolver = new ErrorMessageResolver();
    }

    @Override
    public ErrorPresenter getPresenter() {
        // Locking on this means concurrent first calls create only one presenter.
        synchronized (this) {
            if (dialog == null) {
                dialog = new ActivityPresenter(activity);
            }
        }
        return dialog;
    }

    public String resolveMessage(Context context, ApiError apiError) {
        return resolver.resolveErrorMessage(context, apiError);
    }
}
