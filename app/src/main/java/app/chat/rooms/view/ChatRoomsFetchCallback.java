package app.chat.rooms.view;

import app.cache.model2.ItemList;
import app.cache.tasks.EntryLoader;

/**
 * First load of the room list: shows the stored rooms, then fetches the first page from the
 * server.
 */
public class ChatRoomsFetchCallback implements EntryLoader.EntryListener {
    public final FeedPresenter presenter;

    public ChatRoomsFetchCallback(FeedPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void receive(ItemList rooms) {
        presenter.setLoading(false);
        presenter.addItems(rooms);
        presenter.publishItems();
        presenter.loadNextPage();
    }
}
