/*
 * Routes each get() through FeedModule.provideModerationApi, so whatever that module method does
 * with the HTTP implementation applies to every value served as ModerationApi.
 */
package app.factories.providers;

import java.util.Objects;

/**
 * Serves FeedModule.provideModerationApi with a value from the given source, taken anew on each get().
 */
public final class ModerationApiModule implements javax.inject.Provider<report.moderation.ModerationApi> {

    public final FeedModule module;
    public final javax.inject.Provider<report.moderation.HttpModerationApi> source;

    public ModerationApiModule(FeedModule module, javax.inject.Provider<report.moderation.HttpModerationApi> source) {
        this.module = module;
        this.source = source;
    }

    @Override
    public report.moderation.ModerationApi get() {
        // The source is asked first; a null from the module method throws NullPointerException
        // with this message.
        return Objects.requireNonNull(module.provideModerationApi(source.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
