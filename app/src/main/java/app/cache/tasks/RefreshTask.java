/*
 * Refreshes an Index2 through the store's backend and returns the outcome to the callback by
 * running a forwarding task on the store's viewContract: a ResultForwardTask with the refreshed
 * index, or an ErrorForwardTask when the backend throws CodedApiException.
 */
package app.cache.tasks;

import app.cache.model2.Index2;
import app.core.error.CodedApiException;

import java.util.Objects;

public final class RefreshTask implements Runnable {
    public final PageStore store;
    public final Index2 index;
    public final PageStore.PageStoreCallback callback;

    @Override
    public final void run() {
        final PageStore s = store;
        final Index2 i = index;
        final PageStore.PageStoreCallback c = callback;
        // Only the store is checked. Exceptions other than CodedApiException leave run() without
        // reaching the callback.
        Objects.requireNonNull(s);
        try {
            Index2 result = s.backend.refreshIndex(i);
            ResultForwardTask task = new ResultForwardTask(c, result);
            s.viewContract.execute(task);
        } catch (CodedApiException error) {
            ErrorForwardTask errorTask = new ErrorForwardTask(c, error);
            s.viewContract.execute(errorTask);
        }
    }

    public RefreshTask(final PageStore store, final Index2 index, final PageStore.PageStoreCallback callback) {
        this.store = store;
        this.index = index;
        this.callback = callback;
    }
}
