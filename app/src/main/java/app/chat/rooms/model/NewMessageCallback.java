package app.chat.rooms.model;

import app.cache.model2.RoomInfo;
import app.cache.tasks.RoomService;

/**
 * Receives a message just queued for sending and shows it as pending.
 */
public class NewMessageCallback implements RoomService.RoomListener {
    public final ChatRoomsPresenter presenter;

    public NewMessageCallback(ChatRoomsPresenter presenter) {
        this.presenter = presenter;
    }

    public void onNewRoom(RoomInfo message) {
        presenter.addPending(message);
    }

    @Override
    public void receive(RoomInfo message) {
        onNewRoom(message);
    }
}
