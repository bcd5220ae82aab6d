package app.factories.providers;

import java.util.Objects;

/**
 * Serves FeedModule.providePresenter with a value from the given source, taken anew on each get().
 */
public final class PresenterModule implements javax.inject.Provider<feed.items.ui.ItemsPresenter> {

    public final FeedModule module;
    public final javax.inject.Provider<feed.items.ui.FeedPresenter> source;

    public PresenterModule(FeedModule module, javax.inject.Provider<feed.items.ui.FeedPresenter> source) {
        this.module = module;
        this.source = source;
    }

    @Override
    public feed.items.ui.ItemsPresenter get() {
        return Objects.requireNonNull(module.providePresenter(source.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
