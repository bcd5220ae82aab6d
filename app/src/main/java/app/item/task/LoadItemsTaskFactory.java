package app.item.task;

import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.feed.data.ItemRepository;

/**
 * Builds a new LoadItemsTask on every get(), with executors and repository taken from the
 * providers at that moment.
 */
public final class LoadItemsTaskFactory implements d.a.a_2
{
    public final d.a.a_2<BackgroundExecutor> executorProvider;

    public final d.a.a_2<CallbackExecutor> callbackExecutorProvider;
    public final d.a.a_2<ItemRepository> repositoryProvider;

    public LoadItemsTaskFactory(d.a.a_2<BackgroundExecutor> executorProvider, d.a.a_2<CallbackExecutor> callbackExecutorProvider, d.a.a_2<ItemRepository> repositoryProvider)
    {
        this.executorProvider = executorProvider;
        this.callbackExecutorProvider = callbackExecutorProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public Object get()
    {
        return new LoadItemsTask(executorProvider.get(), callbackExecutorProvider.get(), repositoryProvider.get());
    }
}
