/*
 * Contract for broadcasting added items and removed ids to registered observers.
 * FavoritesPresenterImpl registers one that refreshes its grid on either kind of change.
 */
package app.favorites.store;

import java.util.List;

import sync.queue.model.ItemId;

public interface FavoritesObservable {
    void addObserver(FavoritesObserver observer);

    void notifyItemsRemoved(List<Long> ids);
    void notifyItemsAdded(List<ItemId> items);

    void removeObserver(FavoritesObserver observer);

    interface FavoritesObserver {
        void onItemsRemoved(List<Long> ids);
        void onItemsAdded(List<ItemId> items);
    }
}
