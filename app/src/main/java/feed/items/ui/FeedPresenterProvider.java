/*
 * Supplies FeedPresenter instances for dependency injection by keeping one provider per presenter
 * dependency and resolving them only when get() is called.
 */
package feed.items.ui;

import app.settings2.FlagStore;
import app.feed.vote.ItemMapper;
import app.core.error.ErrorMessageProvider;
import feed.vote.task.LoadItemsTask;
import feed.vote.task.VoteTask;

/**
 * Implements the raw Provider type, so get() returns Object and callers must cast the result to
 * FeedPresenter.
 */
public final class FeedPresenterProvider implements javax.inject.Provider {
    public final javax.inject.Provider<LoadItemsTask> loaderProvider;
    public final javax.inject.Provider<VoteTask> voteTaskProvider;
    public final javax.inject.Provider<ItemMapper> repositoryProvider;
    public final javax.inject.Provider<FlagStore> connectivityProvider;
    public final javax.inject.Provider<ErrorMessageProvider> errorFormatterProvider;

    public FeedPresenterProvider(javax.inject.Provider<LoadItemsTask> loaderProvider, javax.inject.Provider<VoteTask> voteTaskProvider, javax.inject.Provider<ItemMapper> repositoryProvider, javax.inject.Provider<FlagStore> connectivityProvider, javax.inject.Provider<ErrorMessageProvider> errorFormatterProvider) {
        this.loaderProvider = loaderProvider;
        this.voteTaskProvider = voteTaskProvider;
        this.repositoryProvider = repositoryProvider;
        this.connectivityProvider = connectivityProvider;
        this.errorFormatterProvider = errorFormatterProvider;
    }

    @Override
    public Object get() {
        // Each call builds a new presenter and resolves four providers to instances, but hands
        // over the VoteTask provider unresolved, so the presenter decides when to obtain VoteTask
        // objects.
        return new FeedPresenter(this.loaderProvider.get(), this.voteTaskProvider, this.repositoryProvider.get(), this.connectivityProvider.get(), this.errorFormatterProvider.get());
    }
}
