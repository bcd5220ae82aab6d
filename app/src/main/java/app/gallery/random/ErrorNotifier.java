/*
 * Runnable posted to the callback executor that hands an ApiException to the load task's listener;
 * the listener is read when this runs, not when it is created.
 */
package app.gallery.random;

import app.core.error.ApiException;

public class ErrorNotifier implements Runnable {
    public final LoadTask loader;
    public final ApiException error;

    public ErrorNotifier(LoadTask loader, ApiException error) {
        this.loader = loader;
        this.error = error;
    }

    @Override
    public void run() {
        this.loader.listener.onError(this.error);
    }
}
