/*
 * Looks up a room through the service backend, posts it to the listener on the view executor, then
 * runs a sync on the current thread.
 */
package app.cache.tasks;

import app.cache.model2.RoomInfo;

public final class FetchConversationTask implements Runnable {
    public final RoomService owner;
    public final String type;
    public final String name;
    public final long id;
    public final RoomService.RoomListener listener;

    @Override
    public final void run() {
        final RoomService service = owner;
        final String t = type;
        final String n = this.name;
        final long i = id;
        final RoomService.RoomListener l = this.listener;
        RoomInfo room = service.backend.findChat(t, n, i);
        ForwardItemTask task = new ForwardItemTask(l, room);
        // The room is posted before the sync starts, so the listener gets it without waiting; when
        // the backend is ChatManager, sync blocks until its loop ends or returns at once if
        // another loop is running.
        service.viewContract.execute(task);
        service.backend.sync();
    }

    public FetchConversationTask(final RoomService owner, final String type, final String name, final long id,
                                 final RoomService.RoomListener listener) {
        this.owner = owner;
        this.type = type;
        this.name = name;
        this.id = id;
        this.listener = listener;
    }
}
