package app.chat.rooms.view;

import app.cache.model2.ItemList;

/**
 * Applies a refresh of the room list: the stored rooms are merged, and unless only known rooms
 * changed (localOnly), new rooms are then fetched from the server from the first page.
 */
public class RoomsRefreshHandler {
    public final FeedPresenter presenter;
    public final boolean localOnly;

    public RoomsRefreshHandler(FeedPresenter presenter, boolean localOnly) {
        this.presenter = presenter;
        this.localOnly = localOnly;
    }

    public void handle(ItemList rooms) {
        presenter.addItems(rooms);
        if (!localOnly) {
            presenter.loadPageFrom(0);
        }
    }
}
