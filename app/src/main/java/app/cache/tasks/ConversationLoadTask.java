/*
 * Fetches the index from the handler's backend on the calling thread and hands either the index or
 * the caught error to the callback through the handler's view executor, wrapped in ResultDeliverer
 * or ErrorNotifier2.
 */
package app.cache.tasks;

import app.cache.model2.Index2;
import app.core.error.CodedApiException;

import java.util.Objects;

public final class ConversationLoadTask implements Runnable {
    public final PageRequestHandler handler;
    public final PageRequestHandler.PageCallback callback;

    @Override
    public final void run() {
        final PageRequestHandler h = handler;
        final PageRequestHandler.PageCallback c = callback;
        // A null handler throws here, before any fetch is attempted.
        Objects.requireNonNull(h);
        try {
            Index2 index = h.backend.fetchIndex();
            ResultDeliverer deliverer = new ResultDeliverer(c, index);
            h.viewContract.execute(deliverer);
        } catch (CodedApiException error) {
            ErrorNotifier2 notifier = new ErrorNotifier2(c, error);
            h.viewContract.execute(notifier);
        }
    }

    public ConversationLoadTask(final PageRequestHandler handler, final PageRequestHandler.PageCallback callback) {
        this.handler = handler;
        this.callback = callback;
    }
}
