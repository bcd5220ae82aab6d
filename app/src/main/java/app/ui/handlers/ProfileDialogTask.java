/*
 * Runs on the main handler after ProfileLoadTask finds a warning popup. When sessionTimer is due,
 * it writes the popup as JSON into a WarningDialog's arguments and shows the dialog, then calls
 * markDone with true on success or false when showing threw.
 */
package app.ui.handlers;

import android.os.Bundle;

import app.main.WarningPopup;
import app.core.main.widget.dialog.WarningDialog;

import com.google.gson.Gson;

public final class ProfileDialogTask implements Runnable {

    public final ProfileLoadTask task;
    public final WarningPopup profile;

    public ProfileDialogTask(ProfileLoadTask task, WarningPopup profile) {
        this.task = task;
        this.profile = profile;
    }

    @Override
    public final void run() {
        ProfileLoadTask task = this.task;
        WarningPopup profile = this.profile;
        // When the timer is not due, nothing is shown and the timer is left unchanged.
        if (task.activity.sessionTimer.isDue()) {
            try {
                WarningDialog dialog = new WarningDialog();
                Bundle bundle = new Bundle();
                bundle.putString("OloKIjU8jgnxUJa", new Gson().toJson(profile));
                dialog.setArguments(bundle);
                dialog.show(task.activity.getSupportFragmentManager(), "AW_SGXv_s(Gk2xA2--");
                // markDone(true) comes after show, so an exception from show skips it and the
                // catch calls markDone(false) instead.
                task.activity.sessionTimer.markDone(true);
            } catch (Exception e) {
                task.activity.sessionTimer.markDone(false);
            }
        }
    }
}
