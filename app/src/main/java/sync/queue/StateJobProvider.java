/*
 * Creates a new StateJob on every get() call, resolving both executors and the item store at that
 * call.
 */
package sync.queue;

import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import javax.inject.Provider;

/**
 * Builds a {@link StateJob} from its providers.
 */

public final class StateJobProvider implements Provider<StateJob> {
    public final Provider<BackgroundExecutor> contextProvider;
    public final Provider<CallbackExecutor> jobHostProvider;
    public final Provider<ItemStore> storeProvider;

    public StateJobProvider(Provider<BackgroundExecutor> contextProvider, Provider<CallbackExecutor> jobHostProvider, Provider<ItemStore> storeProvider) {
        this.contextProvider = contextProvider;
        this.jobHostProvider = jobHostProvider;
        this.storeProvider = storeProvider;
    }

    @Override
    public StateJob get() {
        // A fresh instance per call keeps the enabled and callback fields of one scheduled job
        // from being overwritten by another.
        return new StateJob(contextProvider.get(), jobHostProvider.get(), storeProvider.get());
    }
}
