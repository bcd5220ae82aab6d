/*
 * Message dialog holding an ErrorDialogModel. Both button handlers only require the model to be
 * non-null, throwing otherwise, and return false. The constructor's presenter argument is not
 * stored.
 */
package app.ui.swipe;

import android.view.View;

import androidx.annotation.NonNull;

import app.error.ErrorDialogModel;
import app.dialog2.ArgumentMessageDialog;

import java.util.Objects;

public class GestureGuard extends ArgumentMessageDialog {

    public final ErrorDialogModel handler;

    public GestureGuard(@NonNull ActivityPresenter holder, @NonNull ErrorDialogModel handler) {
        this.handler = handler;
    }

    @Override
    public boolean onNegativeClick(View view) {
        Objects.requireNonNull(handler);
        return false;
    }

    @Override
    public boolean onPositiveClick(View view) {
        Objects.requireNonNull(handler);
        return false;
    }
}
