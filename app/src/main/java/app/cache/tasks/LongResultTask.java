/*
 * Delivers a looked-up room id: a positive id goes to the callback's receive, while a zero or
 * negative id skips the callback and updates the presenter it holds.
 */
package app.cache.tasks;

import app.chat.rooms.model.ChatRoomsPresenter;
import app.chat.rooms.model.TimestampCallback;

public final class LongResultTask implements Runnable {
    public final long id;
    public final IdLookupService.IdCallback callback;

    public LongResultTask(long id, IdLookupService.IdCallback callback) {
        this.id = id;
        this.callback = callback;
    }

    @Override
    public final void run() {
        long id1 = this.id;
        IdLookupService.IdCallback callback1 = this.callback;
        // Id 42 is delivered as Long 42, and id 0 sets chatRoomId to -1. For non-positive ids the
        // callback must be a TimestampCallback, or the cast below throws ClassCastException.
        if (id1 > 0) {
            Long value = id1;
            callback1.receive(value);
        } else {
            // A non-positive id resets the presenter's room id
            ChatRoomsPresenter presenter = ((TimestampCallback) callback1).presenter;
            presenter.chatRoomId = -1;
            presenter.updateLoadState();
        }
    }
}
