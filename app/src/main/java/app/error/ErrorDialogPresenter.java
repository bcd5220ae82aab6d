/*
 * Builds a default error dialog model for an API error and hands it to the presenter for display.
 */
package app.error;

import android.content.Context;

import com.zalvarex.memedroidpro.R;

import app.error.message.ErrorHandler;
import net.rentarex.ApiError;

public abstract class ErrorDialogPresenter {

    public abstract ErrorPresenter getPresenter();

    public void showError(Context context, ApiError apiError) {
        // Requires the concrete instance to be an ErrorHandler, which supplies the message text;
        // otherwise this cast throws ClassCastException.
        final ErrorHandler handler = (ErrorHandler) this;
        final ErrorDialogModel model = new ErrorDialogModel();
        model.title = context.getString(R.string.error_dialog_default_title);
        model.message = handler.resolveMessage(context, apiError);
        model.positiveText = context.getString(R.string.ok);
        model.type = 1;
        ((ErrorDisplay) getPresenter()).showDialog(model);
    }

}
