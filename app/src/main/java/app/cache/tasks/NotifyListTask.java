/*
 * Hands a room list to a load listener when run; FetchListTask posts it on the view executor.
 */
package app.cache.tasks;

import app.chat.rooms.model.MessagesLoadedCallback;

import java.util.List;

public final class NotifyListTask implements Runnable {
    public final ChatListLoader.LoadListener listener;
    public final List rooms;

    @Override
    public final void run() {
        final ChatListLoader.LoadListener l = listener;
        // The listener must also be a MessagesLoadedCallback, or the cast throws
        // ClassCastException.
        final List r = rooms;
        ((MessagesLoadedCallback) l).receive(r);
    }

    public NotifyListTask(final ChatListLoader.LoadListener listener, final List rooms) {
        this.listener = listener;
        this.rooms = rooms;
    }
}
