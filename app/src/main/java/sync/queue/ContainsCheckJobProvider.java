/*
 * Creates a new ContainsCheckJob on every get() call, resolving the background executor, callback
 * executor, item store and observable from their providers at that moment, so each job holds its
 * own ids list.
 */
package sync.queue;

import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import javax.inject.Provider;
import app.favorites.store.FavoritesObservable;

/**
 * Builds a {@link ContainsCheckJob} from its providers.
 */

public final class ContainsCheckJobProvider implements Provider<ContainsCheckJob> {
    public final Provider<BackgroundExecutor> contextProvider;
    public final Provider<CallbackExecutor> jobHostProvider;
    public final Provider<ItemStore> storeProvider;
    public final Provider<FavoritesObservable> uploaderProvider;
    public final Provider<StateJob> stateJobProvider;

    public ContainsCheckJobProvider(Provider<BackgroundExecutor> contextProvider, Provider<CallbackExecutor> jobHostProvider, Provider<ItemStore> storeProvider,
                                    Provider<FavoritesObservable> uploaderProvider, Provider<StateJob> stateJobProvider) {
        this.contextProvider = contextProvider;
        this.jobHostProvider = jobHostProvider;
        this.storeProvider = storeProvider;
        this.uploaderProvider = uploaderProvider;
        this.stateJobProvider = stateJobProvider;
    }

    @Override
    public ContainsCheckJob get() {
        // The StateJob provider is passed on unresolved, so each run of the job asks it for a
        // StateJob only after checking, not when the job is built.
        return new ContainsCheckJob(contextProvider.get(), jobHostProvider.get(), storeProvider.get(), uploaderProvider.get(), stateJobProvider);
    }
}
