/*
 * Operations the favorites fragment calls on its presenter as the screen is created, used and torn
 * down.
 */
package app.favorites.presenter;

import app.favorites.ui.FavoritesView;

import java.util.List;

import sync.queue.model.ItemId;

public interface FavoritesPresenter {
    void attachView(FavoritesView view);

    void initialize();

    void loadFavorites();

    void confirmDelete(List<Long> selectedIds);

    void openItem(ItemId item);

    void destroy();
}
