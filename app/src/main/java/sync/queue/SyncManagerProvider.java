/*
 * Builds a SyncManagerImpl on every get() call. The job and store holder providers are passed on
 * unresolved, while the observable, the sync controller and the account service are resolved once
 * here and stay fixed for that manager.
 */
package sync.queue;

import app.account.AccountService;
import favorites.sync.SyncController;
import javax.inject.Provider;
import app.favorites.store.FavoritesObservable;

/**
 * Builds a {@link SyncManagerImpl} from its providers.
 */

public final class SyncManagerProvider implements Provider<SyncManager> {
    public final Provider<ItemsSyncJob> syncJobProvider;
    public final Provider<ContainsCheckJob> containsJobProvider;
    public final Provider<StateJob> stateJobProvider;
    public final Provider<StoreHolder> storeHolderProvider;
    public final Provider<FavoritesObservable> uploaderProvider;
    public final Provider<SyncController> registrarProvider;
    public final Provider<AccountService> featureFlagsProvider;

    public SyncManagerProvider(Provider<ItemsSyncJob> syncJobProvider, Provider<ContainsCheckJob> initJobProvider,
                               Provider<StateJob> stateJobJobProvider, Provider<StoreHolder> storeHolderProvider,
                               Provider<FavoritesObservable> uploaderProvider, Provider<SyncController> registrarProvider,
                               Provider<AccountService> featureFlagsProvider) {
        this.syncJobProvider = syncJobProvider;
        this.containsJobProvider = initJobProvider;
        this.stateJobProvider = stateJobJobProvider;
        this.storeHolderProvider = storeHolderProvider;
        this.uploaderProvider = uploaderProvider;
        this.registrarProvider = registrarProvider;
        this.featureFlagsProvider = featureFlagsProvider;
    }

    @Override
    public SyncManager get() {
        // Keeping the job providers unresolved lets the manager obtain a job per call rather than
        // share one job whose ids, enabled and callback fields each call assigns.
        return new SyncManagerImpl(this.syncJobProvider, this.containsJobProvider, this.stateJobProvider,
            this.storeHolderProvider, this.uploaderProvider.get(), this.registrarProvider.get(), this.featureFlagsProvider.get());
    }
}
