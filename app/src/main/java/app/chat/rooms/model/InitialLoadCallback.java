/*
 * Delivers a message page from loadNewer to ChatRoomsPresenter: a page clears loading and is
 * merged into items by id, and an error clears loading too.
 */
package app.chat.rooms.model;

import java.util.List;

import app.cache.model2.SortableKey;
import app.cache.tasks.MessageListLoader;
import app.core.error.ErrorWithCode;

/**
 * Receives a page of messages (newer or older ones) for the room presenter.
 */
public class InitialLoadCallback implements MessageListLoader.PageListener {
    public final ChatRoomsPresenter presenter;

    public InitialLoadCallback(ChatRoomsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void receive(List<SortableKey> messages) {
        presenter.setLoading(false);
        presenter.addMessages(messages);
    }

    @Override
    public void dispatch(ErrorWithCode error) {
        // onError shows the error only when it differs from the one last told.
        presenter.onError(error);
    }
}
