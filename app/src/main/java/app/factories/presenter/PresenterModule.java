package app.factories.presenter;

import app.favorites.presenter.FavoritesPresenter;
import app.favorites.presenter.FavoritesPresenterImpl;

/**
 * Presenter bindings of the favourites screen: the presenter is served as its interface.
 */
public final class PresenterModule {

    public FavoritesPresenter providePresenter(FavoritesPresenterImpl presenter) {
        return presenter;
    }
}
