/*
 * Carries an id and an optional name to each listener's onSyncRequested; ChatManager.startService
 * creates it.
 */
package app.cache.tasks;

import app.clock.ResultCallback2;

public final class IdStringNotifier implements ResultCallback2 {
    public final long id;
    public final String name;

    @Override
    public final void accept(final Object callback) {
        final long i = id;
        final String n = name;
        ((ChatEventSource.Listener) callback).onSyncRequested(i, n);
    }

    public IdStringNotifier(final long id, final String name) {
        this.id = id;
        this.name = name;
    }
}
