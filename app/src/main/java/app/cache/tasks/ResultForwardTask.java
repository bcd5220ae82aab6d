/*
 * Delivers a loaded index to a page store callback's onSuccess when run, the success counterpart
 * of ErrorForwardTask.
 */
package app.cache.tasks;

import app.cache.model2.Index2;
import app.settings.ChatUpdateCallback;

public final class ResultForwardTask implements Runnable {
    public final PageStore.PageStoreCallback callback;
    public final Index2 index;

    @Override
    public final void run() {
        final PageStore.PageStoreCallback c = callback;
        // The callback must also be a ChatUpdateCallback, or the cast throws ClassCastException.
        final Index2 i = index;
        ((ChatUpdateCallback) c).onSuccess(i);
    }

    public ResultForwardTask(final PageStore.PageStoreCallback callback, final Index2 index) {
        this.callback = callback;
        this.index = index;
    }
}
