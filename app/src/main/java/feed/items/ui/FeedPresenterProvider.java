package feed.items.ui;

import app.settings2.FlagStore;
import app.feed.vote.ItemMapper;
import app.core.error.ErrorMessageProvider;
import feed.vote.task.LoadItemsTask;
import feed.vote.task.VoteTask;

/**
 * Each get() builds a FeedPresenter that holds one LoadItemsTask, resolved once here.
 */
public final class FeedPresenterProvider implements d.a.a_2 {
    public final d.a.a_2<LoadItemsTask> loaderProvider;
    public final d.a.a_2<VoteTask> voteTaskProvider;
    public final d.a.a_2<ItemMapper> repositoryProvider;
    public final d.a.a_2<FlagStore> connectivityProvider;
    public final d.a.a_2<ErrorMessageProvider> errorFormatterProvider;

    public FeedPresenterProvider(d.a.a_2<LoadItemsTask> loaderProvider, d.a.a_2<VoteTask> voteTaskProvider, d.a.a_2<ItemMapper> repositoryProvider, d.a.a_2<FlagStore> connectivityProvider, d.a.a_2<ErrorMessageProvider> errorFormatterProvider) {
        this.loaderProvider = loaderProvider;
        this.voteTaskProvider = voteTaskProvider;
        this.repositoryProvider = repositoryProvider;
        this.connectivityProvider = connectivityProvider;
        this.errorFormatterProvider = errorFormatterProvider;
    }

    @Override
    public Object get() {
        // The vote task source is passed as is, not resolved. The presenter can then take a fresh
        // VoteTask for each vote while it reuses the single loader.
        return new FeedPresenter(this.loaderProvider.get(), this.voteTaskProvider, this.repositoryProvider.get(), this.connectivityProvider.get(), this.errorFormatterProvider.get());
    }
}
