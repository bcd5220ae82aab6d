package b.f.m.b0.sync;

import app.offlinestore.sync.SharedStore;

/**
 * Asks a running refill to stop: the refill checks the flag between items and ends early.
 */
public class SyncStopper implements Runnable {
    public final SharedStore store;

    public SyncStopper(SharedStore store) {
        this.store = store;
    }

    @Override
    public void run() {
        if (store.state.running) {
            store.cancelled = true;
        }
    }
}
