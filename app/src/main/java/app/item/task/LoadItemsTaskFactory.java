/*
 * Supplies LoadItemsTask instances through the raw javax.inject.Provider type, combining a
 * background executor, a callback executor and an item repository drawn from three providers.
 */
package app.item.task;

import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.feed.data.ItemRepository;

/**
 * Builds a new LoadItemsTask on every get(), with executors and repository taken from the
 * providers at that moment.
 */
public final class LoadItemsTaskFactory implements javax.inject.Provider
{
    public final javax.inject.Provider<BackgroundExecutor> executorProvider;

    public final javax.inject.Provider<CallbackExecutor> callbackExecutorProvider;
    public final javax.inject.Provider<ItemRepository> repositoryProvider;

    public LoadItemsTaskFactory(javax.inject.Provider<BackgroundExecutor> executorProvider, javax.inject.Provider<CallbackExecutor> callbackExecutorProvider, javax.inject.Provider<ItemRepository> repositoryProvider)
    {
        this.executorProvider = executorProvider;
        this.callbackExecutorProvider = callbackExecutorProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public Object get()
    {
        // The three providers are queried in constructor argument order (background executor,
        // callback executor, repository) on each call, and the raw Provider type makes the result
        // an Object that callers cast.
        return new LoadItemsTask(executorProvider.get(), callbackExecutorProvider.get(), repositoryProvider.get());
    }
}
