/*
 * Loads a page of stored entries after an anchor for one room on a background thread, then posts
 * either the list to the page listener's receive or the error to its dispatch through the loader's
 * view executor. A temporary error also marks the room through the event source, which ChatManager
 * turns into a repository timeout and an onTimeout event.
 */
package app.cache.tasks;

import app.core.error.CodedApiException;

import java.util.List;
import java.util.Objects;

public final class LoadMessagesTask implements Runnable {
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
            // newest is passed as the repository's rtl argument.
            List list = o.repository.loadEntriesAfter(id, count, a, n);
            Runnable runnable = () -> l.receive(list);
            o.viewContract.execute(runnable);
        } catch (CodedApiException error) {
            Runnable runnable = () -> l.dispatch(error);
            o.viewContract.execute(runnable);
            if (o.limits.isTemporaryError(error)) {
                o.events.markSynced(id);
            }
        }
    }

    public LoadMessagesTask(final MessageListLoader owner, final long roomId, final int limit, final long anchor, final boolean newest, final MessageListLoader.PageListener listener) {
        this.owner = owner;
        this.roomId = roomId;
        this.limit = limit;
        this.anchor = anchor;
        this.newest = newest;
        this.listener = listener;
    }
}
