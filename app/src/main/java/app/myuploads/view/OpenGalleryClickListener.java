/*
 * Opens the uploads gallery at the clicked item. The whole loaded list goes into the shared item
 * list cache, and the intent carries the cache key, the presenter's next offset and the selected
 * id. Nothing happens after the fragment's view is gone or when the fragment has no activity.
 */
package app.myuploads.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.item.model.Item;
import myuploads.ui.MyUploadsController;
import myuploads.ui.MyUploadsView;

import com.pelrano.memedroid.MyUploadsGalleryActivity;
import com.pelrano.memedroid.framework.App;

import java.util.List;

public class OpenGalleryClickListener implements View.OnClickListener {

    public final MyUploadsAdapter adapter;
    public final Item item;

    public OpenGalleryClickListener(MyUploadsAdapter adapter, Item item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        MyUploadsAdapter adapter = this.adapter;
        MyUploadsAdapter.Listener listener = adapter.listener;
        // A null listener means the fragment's view is destroyed, so the click is ignored.
        if (listener != null) {
            List<Item> items = adapter.items;
            Item clickedItem = item;
            MyUploadsController presenter = ((MyUploadsFragment.AdapterListener) listener).fragment.presenter;
            long id = clickedItem.getId();
            Item selectedItem = null;
            // The id is matched against the current list, and the last match wins. If the item is
            // no longer present, nothing opens.
            for (Item candidate : items) {
                if (candidate.getId() == id) {
                    selectedItem = candidate;
                }
            }
            if (selectedItem != null) {
                MyUploadsView view = presenter.view;
                int nextPage = presenter.nextOffset;
                Activity activity = ((MyUploadsFragment) view).getLifecycleActivity();
                // The activity is null when the fragment is detached, and then no gallery is
                // started.
                if (activity != null) {
                    Intent intent = new Intent(activity, MyUploadsGalleryActivity.class);
                    // The whole loaded list, not just the clicked item, goes into the shared item
                    // list cache; the intent carries its key, the presenter's next page and the
                    // selected id.
                    String serializedItems = App.instance.appComponent.itemListCache().putAuto(items);
                    intent.putExtra("mugf_OkjuJ8DkfD2s_Lkd2", nextPage);
                    intent.putExtra("mugf_(ujY5TrdDfsQwa", serializedItems);
                    intent.putExtra("mugf_POkJujhIkOk2_DsAw1", selectedItem.getId());
                    activity.startActivity(intent);
                }
            }
        }
    }

}
