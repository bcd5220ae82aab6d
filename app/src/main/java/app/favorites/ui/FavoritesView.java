/*
 * Marker type for the presenter's view. FavoritesPresenterImpl casts it to FavoritesFragment.
 */
package app.favorites.ui;

public interface FavoritesView {
}
