package app.chat.rooms.view;

import app.cache.model2.ItemList;
import app.cache.tasks.EntryLoader;

/**
 * Receives the stored rooms for a pending re-sort and hands them to the refresh handler.
 */
public class ChatRoomsResultCallback implements EntryLoader.EntryListener {
    public final FeedPresenter presenter;
    public final RoomsRefreshHandler handler;

    public ChatRoomsResultCallback(FeedPresenter presenter, RoomsRefreshHandler handler) {
        this.presenter = presenter;
        this.handler = handler;
    }

    @Override
    public void receive(ItemList rooms) {
        handler.handle(rooms);
    }
}
