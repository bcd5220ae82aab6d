/*
 * Background job that asks the repository for a page of rooms. It posts either the resulting
 * ItemList or the thrown CodedApiException to the callback through the loader's viewContract
 * executor.
 */
package app.cache.tasks;

import app.cache.model2.ItemList;
import app.core.error.CodedApiException;

public final class LoadEntryTask implements Runnable {
    public final EntryLoader loader;
    public final int pageIndex;
    public final int pageSize;
    public final long timestamp;
    public final EntryLoader.EntryCallback callback;

    /**
     * Arguments are stored under different names and forwarded to loadRooms unchanged.
     */
    public LoadEntryTask(EntryLoader loader, int start, int length, long timeout, EntryLoader.EntryCallback callback) {
        this.loader = loader;
        this.pageIndex = start;
        this.pageSize = length;
        this.timestamp = timeout;
        this.callback = callback;
    }

    @Override
    public final void run() {
        EntryLoader l = this.loader;
        int start = this.pageIndex;
        int length = this.pageSize;
        long timeout = this.timestamp;
        EntryLoader.EntryCallback cb = this.callback;
        try {
            // Runs on the thread executing this task. Only CodedApiException is caught, so any
            // other exception leaves run without posting anything to the callback.
            ItemList result = l.backend.loadRooms(start, length, timeout);
            // The result is captured in a lambda, so receive, and thus onSuccess, runs on the
            // callback executor instead of the background thread.
            Runnable action = () -> cb.receive(result);
            l.viewContract.execute(action);
        } catch (CodedApiException err) {
            Runnable action = () -> {
                cb.dispatch(err);
            };
            l.viewContract.execute(action);
        }
    }
}
