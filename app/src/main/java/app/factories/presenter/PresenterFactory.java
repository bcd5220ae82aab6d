package app.factories.presenter;

import app.favorites.presenter.FavoritesPresenterImpl;

/**
 * Serves the favourites presenter through the module, building it with the given provider.
 */
public final class PresenterFactory implements javax.inject.Provider {
    public final PresenterModule module;
    public final javax.inject.Provider presenterProvider;

    public PresenterFactory(PresenterModule module, javax.inject.Provider presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public Object get() {
        return module.providePresenter((FavoritesPresenterImpl) presenterProvider.get());
    }
}
