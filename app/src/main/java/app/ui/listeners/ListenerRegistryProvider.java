/*
 * Supplies listener registries for injection: each get() returns a new ListenerRegistryImpl built
 * around whatever callback executor the executor provider gives at that call.
 */
package app.ui.listeners;

import app.core.task.CallbackExecutor;
import javax.inject.Provider;

public final class ListenerRegistryProvider implements Provider {
    public final Provider<CallbackExecutor> executorProvider;

    public ListenerRegistryProvider(Provider<CallbackExecutor> executorProvider) {
        this.executorProvider = executorProvider;
    }

    @Override
    public Object get() {
        return new ListenerRegistryImpl(this.executorProvider.get());
    }
}
