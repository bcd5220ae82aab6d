package app.factories.presenter;

import app.favorites.presenter.FavoritesPresenterImpl;

/**
 * Serves the favourites presenter through the module, building it with the given provider.
 */
public final class PresenterFactory implements d.a.a_2 {
    public final PresenterModule module;
    public final d.a.a_2 presenterProvider;

    public PresenterFactory(PresenterModule module, d.a.a_2 presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public Object get() {
        return module.providePresenter((FavoritesPresenterImpl) presenterProvider.get());
    }
}
