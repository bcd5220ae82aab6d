package app.chat.rooms.model;

import java.util.List;

import app.cache.model2.RoomInfo;
import app.cache.tasks.ChatListLoader;

/**
 * Receives the messages to this room still waiting to be sent.
 */
public class MessagesLoadedCallback implements ChatListLoader.LoadListener {
    public final ChatRoomsPresenter presenter;

    public MessagesLoadedCallback(ChatRoomsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void receive(List<RoomInfo> messages) {
        for (RoomInfo message : messages) {
            presenter.addPending(message);
        }
    }
}
