package app.item.task;

import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.feed.data.ItemRepository;
import app.tracking.VoteTracker;

/**
 * Builds a new VoteTask on every get(). Its itemId, vote and callback start unset and must be
 * assigned before it runs.
 */
public final class VoteTaskFactory implements d.a.a_2
{
    public final d.a.a_2<BackgroundExecutor> executorProvider;
    public final d.a.a_2<CallbackExecutor> callbackExecutorProvider;
    public final d.a.a_2<ItemRepository> repositoryProvider;
    public final d.a.a_2<VoteTracker> trackerProvider;

    public VoteTaskFactory(d.a.a_2<BackgroundExecutor> executorProvider, d.a.a_2<CallbackExecutor> callbackExecutorProvider, d.a.a_2<ItemRepository> repositoryProvider, d.a.a_2<VoteTracker> trackerProvider)
    {
        this.executorProvider = executorProvider;
        this.callbackExecutorProvider = callbackExecutorProvider;
        this.repositoryProvider = repositoryProvider;
        this.trackerProvider = trackerProvider;
    }

    @Override
    public Object get()
    {
        return new VoteTask(executorProvider.get(), callbackExecutorProvider.get(), repositoryProvider.get(), trackerProvider.get());
    }
}
