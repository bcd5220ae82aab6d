package b.f.m.b0.sync;

/**
 * Whether an offline-store refill is running, and which task runs it. RefillOfflineStoreService
 * sets both before it starts the task and rejects a second request while running is set.
 */
public class SyncState {
    public boolean running;
    public Runnable task;
}
