package b.f.m.b0.sync;

import java.util.List;

import javax.inject.Provider;

import app.core.error.ApiException;
import app.core.task.BackgroundExecutor;
import app.item.model.Item;
import app.offline.events.OfflineEvents;
import app.offline.model.OfflineStoreRepository;
import app.offline.model.OfflineStoreSettings;
import app.offlinestore.sync.SharedStore;
import app.util.callback.Callback2;
import offline.cache.DownloadTask;

/**
 * One refill of the offline store: fetches up to the size limit of items into the store, then
 * downloads each item's files, counting processed and failed items in the shared store, until
 * done or stopped. The caller marks the sync state running before it starts; the task clears it
 * when it ends and then announces that it finished.
 */
public class UploadTask implements Runnable {
    public BackgroundExecutor executor;
    public final SyncState syncState;
    public final SharedStore store;
    public final OfflineStoreSettings settings;
    public final OfflineStoreRepository repository;
    public final Provider<DownloadTask> downloads;
    public final OfflineEvents events;

    public UploadTask(SharedStore store, OfflineStoreSettings settings, OfflineStoreRepository repository,
                      Provider<DownloadTask> downloads, OfflineEvents events) {
        this.store = store;
        this.syncState = store.state;
        this.settings = settings;
        this.repository = repository;
        this.downloads = downloads;
        this.events = events;
    }

    @Override
    public void run() {
        try {
            int limit = settings.getLimit();
            if (limit > 0) {
                List<Item> items = repository.openStore(limit, System.currentTimeMillis() / 1000L);
                events.notifyCountChanged(items.size());
                Callback2<Item, ApiException> counter = new Callback2<Item, ApiException>() {
                    @Override
                    public void onSuccess(Item result) {
                        store.synced++;
                    }

                    @Override
                    public void onError(ApiException reason) {
                        store.synced++;
                        store.failed++;
                    }
                };
                for (Item item : items) {
                    if (store.cancelled) {
                        break;
                    }
                    DownloadTask download = downloads.get();
                    download.request = item;
                    download.callback = counter;
                    download.run();
                }
            }
        } catch (ApiException e) {
            events.notifyError(e);
        } finally {
            syncState.running = false;
            syncState.task = null;
            store.cancelled = false;
            events.notifyFinished();
        }
    }
}
