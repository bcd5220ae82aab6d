/*
 * Saves pruneCount as the offline store's size limit and trims the stored items down to it. The
 * first items are kept and the files of the dropped items are deleted through
 * ResetTask.deleteFiles. The new count is then announced to the store's observers. The caller must
 * set pruneCount before the task runs. A negative count is saved unchanged as the limit but
 * treated as zero when trimming.
 */
package b.f.m.b0.sync;

import java.util.ArrayList;
import java.util.List;

import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.core.task.ExecutorRunnable;
import app.item.model.Item;
import app.offline.events.OfflineEvents;
import app.offline.model.OfflineStoreRepository;
import app.offline.model.OfflineStoreSettings;
import app.offlinestore.sync.SharedStore;
import offline.cache.OfflineFileStore;

/**
 * Sets a new store size: saves it as the limit and drops the stored items beyond it (the first
 * pruneCount items are kept) with their files, then announces the new count.
 */
public class PruneTask extends ExecutorRunnable {
    public final OfflineStoreSettings settings;
    public final OfflineEvents events;
    public final SyncStopper stopper;
    public final SharedStore store;
    public final SyncState state;
    public final OfflineStoreRepository repository;
    public final OfflineFileStore fileStore;
    /**
     * Read once at the start of run, so a change made while the task runs takes effect only on the
     * next run.
     */
    public int pruneCount;

    public PruneTask(BackgroundExecutor backgroundExecutor, CallbackExecutor callbackExecutor,
                     OfflineStoreSettings settings, OfflineEvents events, SyncStopper stopper,
                     SharedStore store, OfflineStoreRepository repository, OfflineFileStore fileStore) {
        super(backgroundExecutor, callbackExecutor);
        this.settings = settings;
        this.events = events;
        this.stopper = stopper;
        this.store = store;
        this.state = store.state;
        this.repository = repository;
        this.fileStore = fileStore;
    }

    @Override
    public void run() {
        int count = pruneCount;
        settings.setLimit(count);
        List<Item> items = repository.getStore();
        // Example: the store holds 10 items and the count is 4. The first 4 are kept, the files of
        // items 5 to 10 are deleted, and 4 is announced. With a count of 12, nothing is removed
        // and 10 is announced.
        if (items.size() > count) {
            repository.replaceItems(new ArrayList<>(items.subList(0, Math.max(count, 0))));
            ResetTask.deleteFiles(fileStore, items.subList(Math.max(count, 0), items.size()));
        }
        events.notifyCountChanged(Math.min(items.size(), Math.max(count, 0)));
    }
}
