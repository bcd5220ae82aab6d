package feed.vote.task;

import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;

/**
 * Each get() builds a new VoteTask, so every caller gets its own vote fields.
 */
public final class VoteTaskProvider implements d.a.a_2 {
    public final d.a.a_2<CallbackExecutor> executorProvider;
    public final d.a.a_2<FeedService> endpointProvider;
    public final d.a.a_2<BackgroundExecutor> contextProvider;

    public VoteTaskProvider(d.a.a_2<BackgroundExecutor> contextProvider, d.a.a_2<CallbackExecutor> executorProvider, d.a.a_2<FeedService> endpointProvider) {
        this.contextProvider = contextProvider;
        this.executorProvider = executorProvider;
        this.endpointProvider = endpointProvider;
    }

    @Override
    public Object get() {
        return new VoteTask(this.contextProvider.get(), this.executorProvider.get(), this.endpointProvider.get());
    }
}
