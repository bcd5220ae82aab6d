package app.chat.rooms.model;

import app.cache.tasks.IdLookupService;
import app.core.error.ErrorWithCode;

/**
 * Receives the id of the room with the presenter's user and starts loading its messages.
 * LongResultTask handles the "no room yet" answer itself.
 */
public class TimestampCallback implements IdLookupService.IdCallback {
    public final ChatRoomsPresenter presenter;

    public TimestampCallback(ChatRoomsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void receive(Long id) {
        presenter.roomId = id;
        presenter.chatRoomId = id;
        presenter.updateLoadState();
        presenter.loadNewer();
    }

    @Override
    public void dispatch(ErrorWithCode error) {
        presenter.chatRoomId = -1;
        presenter.updateLoadState();
        presenter.onError(error);
    }
}
