/*
 * Driven entirely from outside: a caller fills the ids field and executes the job on its
 * background executor, and run then looks those ids up as stored items.
 */
package sync.queue;

import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.core.task.ExecutorRunnable;
import java.util.List;
import javax.inject.Provider;
import sync.queue.model.ItemId;
import app.favorites.store.FavoritesObservable;

/**
 * Loads the queued ids from the store, reports the loaded items and then schedules the state job.
 */
public class ItemsSyncJob extends ExecutorRunnable {
    public final ItemStore store;

    public final FavoritesObservable uploader;

    public final Provider<StateJob> stateJobProvider;

    /**
     * No constructor argument or setter fills this; SyncManagerImpl.needsFetch assigns it before
     * executing the job.
     */
    public List<Long> ids;

    public ItemsSyncJob(
        BackgroundExecutor backgroundExecutor,
        CallbackExecutor callbackExecutor,
        ItemStore store,
        FavoritesObservable uploader,
        Provider<StateJob> stateJobProvider) {
        super(backgroundExecutor, callbackExecutor);
        this.store = store;
        this.uploader = uploader;
        this.stateJobProvider = stateJobProvider;
    }

    @Override
    public void run() {
        List<ItemId> data = store.loadItems(ids);
        // An empty result skips the observable but still reaches the StateJob step.
        if (!data.isEmpty()) {
            uploader.notifyItemsAdded(data);
        }
        stateJobProvider.get().scheduleEnabled(false, null);
    }
}
