/*
 * Reports a room to each listener's onRoomLoaded; sync uses it when an error still leaves the room
 * marked synced.
 */
package app.cache.tasks;

import app.cache.model2.RoomInfo;
import app.clock.ResultCallback2;

public final class ItemNotifier implements ResultCallback2 {
    public final RoomInfo item;

    @Override
    public final void accept(final Object callback) {
        final RoomInfo room = item;
        ((ChatEventSource.Listener) callback).onRoomLoaded(room);
    }

    public ItemNotifier(final RoomInfo item) {
        this.item = item;
    }
}
