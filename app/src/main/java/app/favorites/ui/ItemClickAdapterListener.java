/*
 * Turns a tap on a grid cell into presenter.openItem for the item at that position in
 * visibleItems, provided the preview adapter's click listener is set.
 */
package app.favorites.ui;

import android.view.View;
import android.widget.AdapterView;

import sync.queue.model.ItemId;

public class ItemClickAdapterListener implements AdapterView.OnItemClickListener {
    public final FavoritesFragment fragment;

    public ItemClickAdapterListener(FavoritesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes visibleItems directly, the same list the grid adapter's getItem
        // uses.
        final ItemId item = fragment.gridAdapter.adapter.visibleItems.get(position).item;
        final FavoritesPreviewAdapter.ItemClickListener listener = fragment.gridAdapter.adapter.itemClickListener;
        if (listener != null) {
            // The listener is the fragment's own selection listener, which opens the item
            fragment.presenter.openItem(item);
        }
    }
}
