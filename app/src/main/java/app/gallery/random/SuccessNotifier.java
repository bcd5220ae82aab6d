/*
 * Runnable posted to the callback executor that passes a fetched PageResult to whichever listener
 * the load task holds when this runs.
 */
package app.gallery.random;

public class SuccessNotifier implements Runnable {
    public final LoadTask loader;
    public final PageResult result;

    public SuccessNotifier(LoadTask loader, PageResult result) {
        this.loader = loader;
        this.result = result;
    }

    @Override
    public void run() {
        this.loader.listener.onSuccess(this.result);
    }
}
