/*
 * Searches stored rooms by name on the background thread and posts the resulting list to the load
 * listener through the loader's view executor, wrapped in NotifyListTask.
 */
package app.cache.tasks;

import app.cache.model2.RoomInfo;

import java.util.List;

public final class FetchListTask implements Runnable {
    public final ChatListLoader owner;
    public final String query;
    public final ChatListLoader.LoadListener listener;

    @Override
    public final void run() {
        final ChatListLoader o = owner;
        final String q = query;
        final ChatListLoader.LoadListener l = listener;
        // The query is passed unchanged, so any matching rules belong to the repository.
        List<RoomInfo> rooms = o.repository.findRoomsByName(q);
        NotifyListTask task = new NotifyListTask(l, rooms);
        o.viewContract.execute(task);
    }

    public FetchListTask(final ChatListLoader owner, final String query, final ChatListLoader.LoadListener listener) {
        this.owner = owner;
        this.query = query;
        this.listener = listener;
    }
}
