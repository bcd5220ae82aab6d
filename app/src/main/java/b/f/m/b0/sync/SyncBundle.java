package b.f.m.b0.sync;

import app.offline.model.Completable;
import app.offline.model.OfflineStoreSettings;
import app.offline.refill.RefillScheduler;

/**
 * What a refill decision needs: the scheduler that enqueues the refill, the store settings (limit
 * and policy) and the network condition (complete while on Wi-Fi).
 */
public class SyncBundle {
    public RefillScheduler cache;
    public final OfflineStoreSettings store;
    public final Completable settings;

    public SyncBundle(OfflineStoreSettings store, Completable settings) {
        this.store = store;
        this.settings = settings;
    }
}
