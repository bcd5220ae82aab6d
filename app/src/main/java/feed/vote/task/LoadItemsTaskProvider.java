/*
 * Lets the injector make LoadItemsTask objects on demand: the constructor stores three dependency
 * sources and get() resolves each of them per call, caching nothing itself.
 */
package feed.vote.task;

import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;

/**
 * Each get() builds a new LoadItemsTask from the background executor, callback executor and
 * FeedService sources.
 */
public final class LoadItemsTaskProvider implements javax.inject.Provider {
    public final javax.inject.Provider<CallbackExecutor> executorProvider;
    public final javax.inject.Provider<FeedService> endpointProvider;
    public final javax.inject.Provider<BackgroundExecutor> contextProvider;

    /**
     * Arguments come background first, then callback, then service; get() passes them to the task
     * in that same order.
     */
    public LoadItemsTaskProvider(javax.inject.Provider<BackgroundExecutor> contextProvider, javax.inject.Provider<CallbackExecutor> executorProvider, javax.inject.Provider<FeedService> endpointProvider) {
        this.contextProvider = contextProvider;
        this.executorProvider = executorProvider;
        this.endpointProvider = endpointProvider;
    }

    /**
     * Raw Provider type, so get() returns Object and callers cast it.
     */
    @Override
    public Object get() {
        return new LoadItemsTask(this.contextProvider.get(), this.executorProvider.get(), this.endpointProvider.get());
    }
}
