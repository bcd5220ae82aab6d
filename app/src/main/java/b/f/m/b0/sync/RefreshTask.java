package b.f.m.b0.sync;

import java.util.List;

import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.item.model.Item;
import app.offline.model.ItemFilter;
import app.offline.model.OfflineStoreRepository;
import app.offline.model.OfflineStoreSettings;
import app.offlinestore.sync.SharedStore;
import app.util.callback.Consumer;

/**
 * Reads the offline store's state on the background executor and hands a SyncResult to the
 * listener on the callback executor. While a refill runs its own counters are reported; otherwise
 * every stored item counts as processed and those whose files are missing count as failed.
 */
public class RefreshTask implements Runnable {
    public final BackgroundExecutor executor;
    public final CallbackExecutor callbackExecutor;
    public final OfflineStoreSettings settings;
    public final OfflineStoreRepository repository;
    public final ItemFilter cachedFilter;
    public final SharedStore store;
    public Consumer<SyncResult> listener;

    public RefreshTask(BackgroundExecutor executor, CallbackExecutor callbackExecutor,
                       OfflineStoreSettings settings, OfflineStoreRepository repository,
                       ItemFilter cachedFilter, SharedStore store) {
        this.executor = executor;
        this.callbackExecutor = callbackExecutor;
        this.settings = settings;
        this.repository = repository;
        this.cachedFilter = cachedFilter;
        this.store = store;
    }

    @Override
    public void run() {
        List<Item> items = repository.getStore();
        int pending = items.size();
        boolean running = store.state.running;
        int synced;
        int failed;
        if (running) {
            synced = store.synced;
            failed = store.failed;
        } else {
            int cached = 0;
            for (Item item : items) {
                if (cachedFilter.accepts(item)) {
                    cached++;
                }
            }
            synced = pending;
            failed = pending - cached;
        }
        final SyncResult result = new SyncResult(settings.getLimit(), synced, failed, pending,
                running, settings.getPolicy());
        callbackExecutor.execute(new Runnable() {
            @Override
            public void run() {
                listener.accept(result);
            }
        });
    }
}
