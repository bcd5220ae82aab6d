/*
 * Runs one event callback against every listener currently registered on a ChatManager; the
 * manager posts it on its callback executor, so listeners are called there and not on the sync
 * thread.
 */
package app.cache.tasks;

import app.clock.ResultCallback2;

public final class ListenerDispatchTask implements Runnable {
    public final ChatManager manager;
    public final ResultCallback2 callback;

    @Override
    public final void run() {
        final ChatManager m = manager;
        final ResultCallback2 c = callback;
        for (ChatEventSource.Listener listener : m.listeners) {
            c.accept(listener);
        }
    }

    public ListenerDispatchTask(final ChatManager manager, final ResultCallback2 callback) {
        this.manager = manager;
        this.callback = callback;
    }
}
