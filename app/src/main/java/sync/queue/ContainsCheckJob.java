/*
 * Checks a batch of ids against the item store in two phases: the caller's thread learns at once
 * whether any id is already stored, and a background run then reports the ids missing from storage
 * as removed and schedules a StateJob that stores false.
 */
package sync.queue;

import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.core.task.ExecutorRunnable;
import java.util.List;
import javax.inject.Provider;
import sync.queue.model.ItemIdState;
import app.favorites.store.FavoritesObservable;

public class ContainsCheckJob extends ExecutorRunnable {
    public final ItemStore store;

    public final FavoritesObservable uploader;

    public final Provider<StateJob> stateJobProvider;

    public List<Long> ids;

    public ContainsCheckJob(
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

    /**
     * Returns whether any of the given ids is stored and schedules the check for missing ids.
     */
    public boolean queueItemsIfStored(List<Long> ids) {
        // Set before the execute call below because run() reads this field on the background
        // thread; each call replaces the previous list.
        this.ids = ids;
        ItemIdState set = store.loadStoredIds();
        boolean foundNewId = false;
        for (Long id : ids) {
            if (set.contains(id)) {
                foundNewId = true;
                break;
            }
        }
        backgroundExecutor.execute(this);
        return foundNewId;
    }

    @Override
    public void run() {
        // Only a non-empty list of missing ids reaches the observable.
        List<Long> data = store.filterMissing(ids);
        if (!data.isEmpty()) {
            uploader.notifyItemsRemoved(data);
        }
        StateJob stateJob = stateJobProvider.get();
        stateJob.scheduleEnabled(false, null);
    }
}
