/*
 * Opens the comments screen for an item when its comments area is clicked. Nothing happens after
 * the fragment's view is destroyed, when the adapter listener is null, or when the fragment has no
 * activity.
 */
package app.myuploads.view;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.item.model.Item;
import app.navigation.ActivityNavigator;

import app.util.IntentRouter;

public class UploadInfoClickListener implements View.OnClickListener {

    public final MyUploadsAdapter adapter;
    public final Item item;

    public UploadInfoClickListener(MyUploadsAdapter adapter, Item item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        MyUploadsAdapter.Listener listener = this.adapter.listener;
        if (listener != null) {
            Item clickedItem = item;
            // The activity is reached through the presenter's view, so the adapter listener must
            // be the fragment's AdapterListener.
            FragmentActivity activity = ((MyUploadsFragment) ((MyUploadsFragment.AdapterListener) listener).fragment.presenter.view).getLifecycleActivity();
            if (activity != null) {
                ActivityNavigator navigator = IntentRouter.navigator;
                long id = clickedItem.getId();
                // Navigation goes through the shared IntentRouter navigator, using the clicked
                // item's id.
                navigator.openComments(activity, id, 0L);
            }
        }
    }

}
