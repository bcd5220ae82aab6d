/*
 * Reports a value to each listener's onTimeout; ChatManager.markSynced2 creates it with the id it
 * just marked.
 */
package app.cache.tasks;

import app.clock.ResultCallback2;

public final class LongNotifier implements ResultCallback2 {
    public final long timeout;

    @Override
    public final void accept(final Object callback) {
        final long t = timeout;
        ((ChatEventSource.Listener) callback).onTimeout(t);
    }

    public LongNotifier(final long timeout) {
        this.timeout = timeout;
    }
}
