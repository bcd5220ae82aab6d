/*
 * Builds a new EntryLoader on each get call from three injected providers: the background
 * executor, the callback executor and the repository.
 */
package app.cache.tasks;

import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;

import javax.inject.Provider;

/**
 * Implements the raw Provider type, so get returns Object and callers must cast the result to
 * EntryLoader.
 */
public final class ServiceFactory implements Provider {
    public final Provider<BackgroundExecutor> executorProvider;
    public final Provider<CallbackExecutor> schedulerProvider;
    public final Provider<ChatRepository> backendProvider;

    public ServiceFactory(Provider<BackgroundExecutor> executor, Provider<CallbackExecutor> scheduler, Provider<ChatRepository> backendProvider) {
        this.executorProvider = executor;
        this.schedulerProvider = scheduler;
        this.backendProvider = backendProvider;
    }

    @Override
    public Object get() {
        BackgroundExecutor executor = executorProvider.get();
        CallbackExecutor scheduler = schedulerProvider.get();
        ChatRepository backend = backendProvider.get();
        // Order matters: the first executor is the queue loadEntry uses, the second posts results
        // to callbacks.
        return new EntryLoader(executor, scheduler, backend);
    }
}
