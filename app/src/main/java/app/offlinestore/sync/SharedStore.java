package app.offlinestore.sync;

import b.f.m.b0.sync.SyncState;

/**
 * The one shared record of the offline-store refill: whether it runs (state), how many items it
 * has processed and how many failed so far, and whether it was asked to stop. clear() starts the
 * counters over for a new refill.
 */
public class SharedStore {
    public final SyncState state;
    public volatile int synced;
    public volatile int failed;
    public volatile boolean cancelled;

    public SharedStore(SyncState state) {
        this.state = state;
    }

    public void clear() {
        synced = 0;
        failed = 0;
        cancelled = false;
    }
}
