/*
 * When run, asks the profile activity header's content container for a new layout pass.
 */
package app.ui.handlers;

import com.pelrano.memedroid.UserProfileActivity;

public final class RequestLayoutTask implements Runnable {

    public final UserProfileActivity activity;

    public RequestLayoutTask(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.header.contentContainer.requestLayout();
    }
}
