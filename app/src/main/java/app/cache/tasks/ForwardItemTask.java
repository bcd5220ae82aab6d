/*
 * Delivers one room to a room listener's onNewRoom when run; FetchConversationTask posts it to the
 * view executor.
 */
package app.cache.tasks;

import app.cache.model2.RoomInfo;
import app.chat.rooms.model.NewMessageCallback;

public final class ForwardItemTask implements Runnable {
    public final RoomService.RoomListener listener;
    public final RoomInfo room;

    @Override
    public final void run() {
        final RoomService.RoomListener l = listener;
        // The listener must also be a NewMessageCallback, or the cast throws ClassCastException.
        final RoomInfo r = room;
        ((NewMessageCallback) l).onNewRoom(r);
    }

    public ForwardItemTask(final RoomService.RoomListener listener, final RoomInfo room) {
        this.listener = listener;
        this.room = room;
    }
}
