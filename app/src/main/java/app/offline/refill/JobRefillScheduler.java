/*
 * Decides whether an offline-store refill should run and, if so, queues work for
 * RefillOfflineStoreService through JobIntentService. refillIfNeeded fetches a fresh SyncBundle on
 * each call, points its cache back at this scheduler, and reads limit and policy from its store. A
 * zero limit stops early. Otherwise the policy ordinal and the settings' completion flag pick
 * whether enqueueRefill runs.
 */
package app.offline.refill;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import b.f.m.b0.sync.SyncBundle;
import b.f.m.b0.sync.SyncMode;

import com.pelrano.memedroid.services.RefillOfflineStoreService;

import javax.inject.Provider;

public class JobRefillScheduler implements RefillScheduler {

    public final Provider<SyncBundle> offlineStoreProvider;
    public final Context context;

    public JobRefillScheduler(Context context, Provider<SyncBundle> offlineStoreProvider) {
        this.context = context;
        this.offlineStoreProvider = offlineStoreProvider;
    }

    @Override
    public void enqueueRefill() {
        int jobId = RefillOfflineStoreService.JOB_ID;
        JobIntentService.enqueueWork(
                context,
                RefillOfflineStoreService.class,
                1202,
                new Intent(context, RefillOfflineStoreService.class)
        );
    }

    @Override
    public void refillIfNeeded() {
        SyncBundle offlineStore = offlineStoreProvider.get();
        // Wires the bundle back to this scheduler, so the enqueueRefill calls below go through
        // this instance.
        offlineStore.cache = this;
        SyncMode newMode = offlineStore.store.getPolicy();

        // A limit of zero means nothing is stored, so no policy triggers a refill.
        if (offlineStore.store.getLimit() == 0) {
            return;
        }

        // Policy ordinal 1 refills only when complete, ordinal 2 always refills.
        int ordinal = newMode.ordinal();
        // Any ordinal other than 1 or 2, such as 0, falls through both branches and queues
        // nothing.
        if (ordinal != 1) {
            if (ordinal == 2) {
                offlineStore.cache.enqueueRefill();
            }
        } else if (offlineStore.settings.isComplete()) {
            offlineStore.cache.enqueueRefill();
        }
    }
}
