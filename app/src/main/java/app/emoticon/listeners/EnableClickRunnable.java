/*
 * Makes the held view clickable again when run, for use as a posted or delayed task.
 */
package app.emoticon.listeners;

import android.view.View;

public final class EnableClickRunnable implements Runnable {
    public final View view;

    public EnableClickRunnable(final View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.setClickable(true);
    }
}
