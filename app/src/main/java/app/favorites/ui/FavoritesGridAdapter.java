/*
 * Adapts the RecyclerView-style FavoritesPreviewAdapter to the BaseAdapter a GridView needs.
 * Counts, items and ids come from its visibleItems, and views are created and bound through it.
 * Its change notifications reach the GridView through a registered data observer.
 */
package app.favorites.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.recyclerview.widget.RecyclerView;

public class FavoritesGridAdapter extends BaseAdapter {
    public final FavoritesPreviewAdapter adapter;
    /**
     * Without this forward, the notify that refreshItems sends to the preview adapter would not
     * redraw the grid.
     */
    public final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            notifyDataSetChanged();
        }
    };

    public FavoritesGridAdapter(FavoritesPreviewAdapter adapter) {
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(dataObserver);
    }

    @Override
    public int getCount() {
        return adapter.getItemCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.visibleItems.get(position).item;
    }

    @Override
    public long getItemId(int position) {
        return adapter.visibleItems.get(position).item.itemId;
    }

    public interface GridItemClickListener extends FavoritesPreviewAdapter.ItemClickListener {
    }

    /**
     * Stable ids let the grid's getCheckedItemIds return the item ids used for deletion.
     * AbsListView returns an empty array for adapters that lack them.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FavoritesPreviewAdapter.PreviewViewHolder viewHolder;

        // A recycled view is reused only when its tag holds a PreviewViewHolder. The tag is set
        // after each bind so that the next recycle finds it.
        if (convertView == null || !(convertView.getTag() instanceof FavoritesPreviewAdapter.PreviewViewHolder)) {
            getItemViewType(position);
            viewHolder = adapter.createViewHolder(parent);
        } else {
            viewHolder = (FavoritesPreviewAdapter.PreviewViewHolder) convertView.getTag();
        }

        adapter.onBindViewHolder(viewHolder, position);
        viewHolder.itemView.setTag(viewHolder);

        return viewHolder.itemView;
    }
}
