/*
 * Carries one room and its error from ChatManager.sync to the listeners: ListenerDispatchTask
 * calls accept once per registered listener, which then receives onRoomFailed.
 */
package app.cache.tasks;

import app.cache.model2.RoomInfo;
import app.clock.ResultCallback2;
import app.core.error.CodedApiException;

public final class ErrorNotifier implements ResultCallback2 {
    public final RoomInfo room;
    public final CodedApiException error;

    @Override
    public final void accept(final Object callback) {
        final RoomInfo r = room;
        final CodedApiException e = error;
        ((ChatEventSource.Listener) callback).onRoomFailed(r, e);
    }

    public ErrorNotifier(final RoomInfo room, final CodedApiException error) {
        this.room = room;
        this.error = error;
    }
}
