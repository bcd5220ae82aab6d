/*
 * Routes the sync API onto background jobs: queueItems and queueItem go to a ContainsCheckJob,
 * needsFetch to an ItemsSyncJob and setEnabledAsync to a StateJob, each obtained from its provider
 * on every call, while isStored and getStoredIds read the store synchronously through a
 * StoreHolder. Most calls first check whether the account is logged in and otherwise return false
 * or do nothing. initialize hands this manager to the SyncController and registers that
 * controller's listener with its account.
 */
package sync.queue;

import app.account.AccountService;
import app.core.error.ApiException;
import app.util.callback.Callback2;
import favorites.sync.SyncController;
import java.util.ArrayList;
import java.util.List;
import javax.inject.Provider;
import sync.queue.model.ItemId;
import sync.queue.model.ItemIdState;
import app.favorites.store.FavoritesObservable;

/**
 * Default {@link SyncManager}; calls do nothing while the account check fails.
 */

public class SyncManagerImpl implements SyncManager {
    public final FavoritesObservable uploader;
    public final Provider<ContainsCheckJob> containsJobProvider;
    public final Provider<StateJob> stateJobProvider;
    public final Provider<StoreHolder> storeHolderProvider;
    public final Provider<ItemsSyncJob> syncJobProvider;
    public final SyncController registrar;
    /**
     * isLoggedIn() gates queueItems, isStored, needsFetch, setEnabledAsync and queueItem;
     * setEnabled reaches it through setEnabledAsync, and getStoredIds, getUploader and initialize
     * don't check it.
     */
    public final AccountService featureFlags;

    public SyncManagerImpl(Provider<ItemsSyncJob> syncJobProvider, Provider<ContainsCheckJob> initJobProvider,
                    Provider<StateJob> stateJobProvider, Provider<StoreHolder> storeHolderProvider,
                    FavoritesObservable uploader, SyncController registrar, AccountService featureFlags) {
        this.syncJobProvider = syncJobProvider;
        this.containsJobProvider = initJobProvider;
        this.stateJobProvider = stateJobProvider;
        this.storeHolderProvider = storeHolderProvider;
        this.uploader = uploader;
        this.registrar = registrar;
        this.featureFlags = featureFlags;
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        setEnabledAsync(isEnabled, new Callback2<Void, ApiException>() {
            @Override
            public void onSuccess(Void input) {
            }

            @Override
            public void onError(ApiException error) {
            }
        });
    }

    @Override
    public void queueItems(List<Long> ids) {
        if (!featureFlags.isLoggedIn()) {
            return;
        }
        // The flag saying whether an id is stored is dropped; only the background reporting of
        // missing ids matters here.
        containsJobProvider.get().queueItemsIfStored(ids);
    }

    @Override
    public boolean isStored(long id) {
        if (!featureFlags.isLoggedIn()) {
            return false;
        }
        ItemIdState data = storeHolderProvider.get().store.loadStoredIds();
        // ItemId equality compares only the id, so the timestamp 0 is irrelevant: a stored
        // ItemId(42, 9) matches ItemId(42, 0).
        return data.ids.contains(new ItemId(id, 0));
    }

    @Override
    public boolean needsFetch(long id) throws TooManyIdsException {
        if (!featureFlags.isLoggedIn()) {
            return false;
        }
        List<Long> ids = new ArrayList<>();
        ids.add(id);
        ItemsSyncJob containsAsyncJob = syncJobProvider.get();
        containsAsyncJob.ids = ids;
        ItemIdState items = containsAsyncJob.store.loadStoredIds();
        // The limit is checked on the caller's thread before anything is scheduled: 5000 stored
        // ids pass, 5001 throw and no background load runs.
        if (items.orderedIds.size() > 5000) {
            throw new TooManyIdsException();
        }
        boolean foundNewId = false;
        for (Long remoteId : ids) {
            // True means the id is not stored, the opposite sense from queueItem, which returns
            // true when the id is already stored.
            if (!items.contains(remoteId)) {
                foundNewId = true;
                break;
            }
        }
        containsAsyncJob.backgroundExecutor.execute(containsAsyncJob);
        return foundNewId;
    }

    @Override
    public ItemIdState getStoredIds() {
        // Unlike the other lookups, this skips the login check.
        return storeHolderProvider.get().store.loadStoredIds();
    }

    @Override
    public void setEnabledAsync(boolean isEnabled, Callback2<Void, ApiException> callback) {
        if (!featureFlags.isLoggedIn()) {
            return;
        }
        StateJob stateJob = stateJobProvider.get();
        // Fields are set directly so that the callback is kept.
        stateJob.enabled = isEnabled;
        stateJob.callback = callback;
        stateJob.backgroundExecutor.execute(stateJob);
    }

    @Override
    public boolean queueItem(long id) {
        if (!featureFlags.isLoggedIn()) {
            return false;
        }
        ArrayList<Long> ids = new ArrayList<>();
        ids.add(id);
        ContainsCheckJob containsCheckJob = containsJobProvider.get();
        return containsCheckJob.queueItemsIfStored(ids);
    }

    @Override
    public FavoritesObservable getUploader() {
        return uploader;
    }

    @Override
    public void initialize() {
        SyncController registrar = this.registrar;
        registrar.sync = this;
        registrar.account.addListener(registrar.listener);
    }
}
