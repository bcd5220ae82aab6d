package app.ui.listeners;

import app.core.task.CallbackExecutor;
import di.InstanceProvider;

public final class ListenerRegistryProvider implements InstanceProvider {
    public final InstanceProvider<CallbackExecutor> executorProvider;

    public ListenerRegistryProvider(InstanceProvider<CallbackExecutor> executorProvider) {
        this.executorProvider = executorProvider;
    }

    @Override
    public Object get() {
        return new ListenerRegistryImpl(this.executorProvider.get());
    }
}
