/*
 * Routes each get() through FeedModule.provideFeedService, so whatever that module method does
 * with the repository applies to every value served as FeedService.
 */
package app.factories.providers;

import java.util.Objects;

/**
 * Serves FeedModule.provideFeedService with a value from the given source, taken anew on each get().
 */
public final class ModerationRepositoryModule implements javax.inject.Provider<feed.vote.task.FeedService> {

    public final FeedModule module;
    public final javax.inject.Provider<report.moderation.ModerationRepository> source;

    public ModerationRepositoryModule(FeedModule module, javax.inject.Provider<report.moderation.ModerationRepository> source) {
        this.module = module;
        this.source = source;
    }

    @Override
    public feed.vote.task.FeedService get() {
        // The source is asked first; a null from the module method throws NullPointerException
        // with this message.
        return Objects.requireNonNull(module.provideFeedService(source.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
