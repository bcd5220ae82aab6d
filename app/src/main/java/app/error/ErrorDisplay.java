/*
 * Shows an error described by an ErrorDialogModel on an activity, choosing among a short toast, a
 * branch that resolves button flags, and a dialog. The dialog branch prefers a fragment dialog
 * hosted by a FragmentActivity and falls back to a platform AlertDialog otherwise.
 * ErrorClickListener instances carry the model and a button index, so one listener type handles
 * clicks from either a dialog or a view.
 */
package app.error;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.ui.swipe.ActivityPresenter;
import app.ui.swipe.GestureGuard;
import b.b.a.m.i.UnboxedEnums;

public class ErrorDisplay implements ErrorPresenter {

    public final Activity activity;

    public ErrorDisplay(Activity activity) {
        this.activity = activity;
    }

    public void showDialog(ErrorDialogModel model) {
        // The switch is on UnboxedEnums.ordinal(model.type), not on the raw type, so case labels need not match
        // model.type values.
        switch (UnboxedEnums.ordinal(model.type)) {
            // This case shows only the message, as a short toast; the title and button text go
            // unused.
            case 1:
                Toast.makeText(activity, model.message, Toast.LENGTH_SHORT).show();
                break;
            case 2:
                // Every view passed here is null, so each bindButton call returns at its null
                // check.
                boolean dismissable = model.dismissable;
                resolveFlag(null, model.title, dismissable);
                resolveFlag(null, model.message, dismissable);
                boolean showRetry = resolveFlag(null, model.positiveText, dismissable);
                boolean showBack = resolveFlag(null, null, dismissable);
                boolean showSettings = resolveFlag(null, null, dismissable);
                bindButton(null, showRetry, model);
                bindButton(null, showBack, model);
                bindButton(null, showSettings, model);
                break;
            default:
                // Requires this instance to be an ActivityPresenter, or the cast throws
                // ClassCastException.
                ActivityPresenter presenter = (ActivityPresenter) this;
                Activity presenterActivity = presenter.activity;
                if (presenterActivity instanceof FragmentActivity) {
                    FragmentActivity fragmentActivity = (FragmentActivity) presenterActivity;
                    GestureGuard dialog = new GestureGuard(presenter, model);
                    dialog.setTitle(model.title);
                    dialog.setMessage(model.message);
                    dialog.setPositiveText(model.positiveText);
                    try {
                        // The tag is a fixed prefix plus the mode, so dialogs with the same
                        // nonzero mode share a tag; mode 0 appends the current milliseconds
                        // instead, giving each such dialog its own tag.
                        dialog.show(fragmentActivity.getSupportFragmentManager(),
                                model.mode != 0 ? "OjuNyJm89jmDxxD" + model.mode
                                        : "OjuNyJm89jmDxxD" + System.currentTimeMillis());
                    } catch (IllegalStateException e) {
                        // The dialog cannot be shown now, fall back to a toast
                        Toast.makeText(presenter.activity, model.message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Without a FragmentActivity a platform AlertDialog is used, and it gets a
                    // positive button only when positiveText is non-null.
                    AlertDialog.Builder builder = new AlertDialog.Builder(presenter.activity);
                    builder.setTitle(model.title).setMessage(model.message);
                    String positiveText = model.positiveText;
                    if (positiveText != null) {
                        builder.setPositiveButton(positiveText, presenter.new ErrorClickListener(model, 1));
                    }
                    builder.show();
                }
                break;
        }
    }

    // No text views are bound here, so no button is ever shown.
    public final boolean resolveFlag(TextView target, String value, boolean dismissable) {
        return false;
    }

    /**
     * A null target is skipped; otherwise the view is made visible with a click listener when
     * enabled, and set to GONE when not.
     */
    public final void bindButton(View target, boolean enabled, ErrorDialogModel model) {

        if (target == null) {
            return;
        }
        target.setVisibility(enabled ? View.VISIBLE : View.GONE);
        if (enabled) {
            target.setOnClickListener(new ErrorClickListener(model, 1));
        }

    }

    /**
     * Click listener usable for both AlertDialog buttons and plain views, keeping the model and a
     * button index, which is 1 at every creation shown.
     */
    public class ErrorClickListener implements DialogInterface.OnClickListener, View.OnClickListener {

        public final ErrorDialogModel model;
        public final int which;

        public ErrorClickListener(ErrorDialogModel model, int which) {
            this.model = model;
            this.which = which;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
        }

        @Override
        public void onClick(View view) {
        }
    }

}
