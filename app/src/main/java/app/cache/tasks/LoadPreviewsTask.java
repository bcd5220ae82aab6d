/*
 * Mirrors LoadMessagesTask but reads entries before the anchor; the list or the error goes through
 * the loader's view executor to the page listener, and an error the classifier deems temporary
 * also calls markSynced on the event source for the room.
 */
package app.cache.tasks;

import app.core.error.CodedApiException;

import java.util.List;
import java.util.Objects;

public final class LoadPreviewsTask implements Runnable {
    public final MessageListLoader owner;
    public final long roomId;
    public final int limit;
    public final long anchor;
    public final boolean newest;
    public final MessageListLoader.PageListener listener;

    @Override
    public final void run() {
        final MessageListLoader o = owner;
        final long id = roomId;
        final int count = this.limit;
        final long a = anchor;
        final boolean n = this.newest;
        final MessageListLoader.PageListener l = listener;
        Objects.requireNonNull(o);
        try {
            // limit, anchor and newest pass straight through, newest as the rtl flag; the list is
            // captured by the lambda and read on the view executor.
            List list = o.repository.loadEntriesBefore(id, count, a, n);
            Runnable runnable = () -> l.receive(list);
            o.viewContract.execute(runnable);
        } catch (CodedApiException error) {
            Runnable runnable = () -> l.dispatch(error);
            o.viewContract.execute(runnable);
            // The error is posted before the room is marked.
            if (o.limits.isTemporaryError(error)) {
                o.events.markSynced(id);
            }
        }
    }

    public LoadPreviewsTask(final MessageListLoader owner, final long roomId, final int limit, final long anchor, final boolean newest, final MessageListLoader.PageListener listener) {
        this.owner = owner;
        this.roomId = roomId;
        this.limit = limit;
        this.anchor = anchor;
        this.newest = newest;
        this.listener = listener;
    }
}
