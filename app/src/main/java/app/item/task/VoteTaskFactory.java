/*
 * Supplies VoteTask instances through the raw javax.inject.Provider type, combining two executors,
 * an item repository and a vote tracker from four providers.
 */
package app.item.task;

import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.feed.data.ItemRepository;
import app.tracking.VoteTracker;

/**
 * Builds a new VoteTask on every get(). Its itemId, vote and callback start unset and must be
 * assigned before it runs.
 */
public final class VoteTaskFactory implements javax.inject.Provider
{
    /**
     * Providers are kept rather than resolved at construction, so dependencies are looked up only
     * when get() runs.
     */
    public final javax.inject.Provider<BackgroundExecutor> executorProvider;
    public final javax.inject.Provider<CallbackExecutor> callbackExecutorProvider;
    public final javax.inject.Provider<ItemRepository> repositoryProvider;
    public final javax.inject.Provider<VoteTracker> trackerProvider;

    public VoteTaskFactory(javax.inject.Provider<BackgroundExecutor> executorProvider, javax.inject.Provider<CallbackExecutor> callbackExecutorProvider, javax.inject.Provider<ItemRepository> repositoryProvider, javax.inject.Provider<VoteTracker> trackerProvider)
    {
        this.executorProvider = executorProvider;
        this.callbackExecutorProvider = callbackExecutorProvider;
        this.repositoryProvider = repositoryProvider;
        this.trackerProvider = trackerProvider;
    }

    @Override
    public Object get()
    {
        // Returns Object under the raw Provider type, so callers cast; four provider lookups
        // happen per call, in constructor argument order.
        return new VoteTask(executorProvider.get(), callbackExecutorProvider.get(), repositoryProvider.get(), trackerProvider.get());
    }
}
