/*
 * Reports a freshly stored page to each listener's onEntryAdded with the page's first id, the room
 * title, a key and the room; ChatManager.fetchChat passes the page's last item as the key.
 */
package app.cache.tasks;

import app.cache.model2.PageGroup;
import app.cache.model2.RoomInfo;
import app.cache.model2.SortableKey;
import app.clock.ResultCallback2;

public final class MessageNotifier implements ResultCallback2 {
    public final PageGroup group;
    public final RoomInfo room;
    public final SortableKey key;

    @Override
    public final void accept(final Object callback) {
        final PageGroup g = group;
        final RoomInfo r = room;
        final SortableKey k = this.key;
        ((ChatEventSource.Listener) callback)
                .onEntryAdded(g.firstId(), r.title, k, r);
    }

    public MessageNotifier(final PageGroup group, final RoomInfo room, final SortableKey key) {
        this.group = group;
        this.room = room;
        this.key = key;
    }
}
