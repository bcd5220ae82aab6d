/*
 * Delivers a stored error to a page store callback's onError when run.
 */
package app.cache.tasks;

import app.core.error.CodedApiException;
import app.settings.ChatUpdateCallback;

public final class ErrorForwardTask implements Runnable {
    public final PageStore.PageStoreCallback callback;
    public final CodedApiException error;

    @Override
    public final void run() {
        final PageStore.PageStoreCallback c = callback;
        // The callback must also be a ChatUpdateCallback, or the cast below throws
        // ClassCastException.
        final CodedApiException e = error;
        ((ChatUpdateCallback) c).onError(e);
    }

    public ErrorForwardTask(final PageStore.PageStoreCallback callback, final CodedApiException error) {
        this.callback = callback;
        this.error = error;
    }
}
