package app.factories.providers;

import feed.items.ui.FeedPresenter;
import feed.items.ui.ItemsPresenter;
import feed.vote.task.FeedService;
import report.moderation.HttpModerationApi;
import report.moderation.ModerationApi;
import report.moderation.ModerationRepository;

/**
 * Bindings of the moderation screen: each implementation is served as the type its users ask for.
 */
public final class FeedModule {

    public ModerationApi provideModerationApi(HttpModerationApi api) {
        return api;
    }

    public FeedService provideFeedService(ModerationRepository repository) {
        return repository;
    }

    public ItemsPresenter providePresenter(FeedPresenter presenter) {
        return presenter;
    }
}
