/*
 * Opens a selected preview. It stores the loader's current item list in the memory cache, then
 * passes the uploader key, the resulting cache key and the item id to the hosting activity.
 */
package app.feed.list;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.gallery.model.Identifiable;
import app.item.model.ObservableItemList;

public class ItemClickListener implements View.OnClickListener {
    public final Identifiable item;
    public final PreviewAdapter adapter;

    public ItemClickListener(PreviewAdapter adapter, Identifiable item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if(adapter.itemListener != null) {
            final Identifiable selectedItem = item;
            // Assumes itemListener is a BasicListFragment.SelectionListener. Any other
            // implementation throws ClassCastException here.
            ListLoader loader = ((BasicListFragment.SelectionListener) adapter.itemListener).owner().presenter;
            // Stores the whole loaded list, not just the clicked item. The returned key is sent
            // along with the selection.
            String cacheKey = loader.pageSource.putAuto(((ObservableItemList) loader.model).items);
            ListHost host = loader.host;
            long id = selectedItem.getId();
            BasicListFragment fragment = (BasicListFragment) host;
            FragmentActivity activity = fragment.getActivity();
            if (activity instanceof BasicListFragment.OnItemSelectedListener) {
                ((BasicListFragment.OnItemSelectedListener) activity).onItemSelected(fragment.uploaderKey, cacheKey, id);
            }
        }
    }
}
