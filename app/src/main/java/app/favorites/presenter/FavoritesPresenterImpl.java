/*
 * Drives the favorites grid. initialize registers an observer on the store's uploader and starts
 * an async load. Whether that load succeeds or fails, its callback clears the loading indicator
 * and rebuilds the grid from the stored ids. Add and remove notifications trigger the same rebuild
 * and clear the grid's multi-choice selection. refreshItems writes straight into the fragment's
 * preview adapter, so every view access assumes the attached view is a FavoritesFragment. destroy
 * removes the observer, deletes go through a confirmation dialog, and opened items go to the host
 * activity.
 */
package app.favorites.presenter;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.core.error.ApiException;
import app.favorites.store.FavoritesObservable;
import app.favorites.ui.DeleteConfirmationDialog;
import app.favorites.ui.FavoritesFragment;
import app.favorites.ui.FavoritesPreviewAdapter;
import app.favorites.ui.FavoritesView;
import app.util.callback.Callback2;

import b.b.a.m.k.d.r;

import com.zalvarex.memedroidpro.R;

import java.util.ArrayList;
import java.util.List;

import sync.queue.SyncManager;
import sync.queue.model.ItemId;
import sync.queue.model.ItemIdState;

public class FavoritesPresenterImpl implements FavoritesPresenter {
    public final SyncManager store;
    public FavoritesView view;
    public ItemIdState favoritesData;
    public List<ItemId> items;
    /**
     * Both outcomes end the same way, so a failed load still rebuilds the grid from whatever ids
     * are stored. refreshItems then shows the connection message if that list is empty with
     * version at or below zero.
     */
    public Callback2<Void, ApiException> loadCallback = new Callback2<Void, ApiException>() {
        @Override
        public void onError(ApiException arg) {
            setLoading(false);
            refreshItems(FavoritesPresenterImpl.this);
        }

        @Override
        public void onSuccess(Void arg) {
            setLoading(false);
            refreshItems(FavoritesPresenterImpl.this);
        }
    };
    public FavoritesObservable.FavoritesObserver observer = new FavoritesObservable.FavoritesObserver() {
        @Override
        public void onItemsAdded(List<ItemId> items) {
            refreshItems(FavoritesPresenterImpl.this);
            // The selection is cleared after the rebuild. viewHolder is null once the fragment's
            // view is destroyed, so the check avoids touching a grid that no longer exists.
            FavoritesFragment.FavoritesViewHolder viewHolder = ((FavoritesFragment) view).viewHolder;
            if (viewHolder != null) {
                viewHolder.multiChoiceListener.selectAll(false);
            }
        }

        @Override
        public void onItemsRemoved(List<Long> ids) {
            // The choices are cleared while the adapter still holds the old rows.
            FavoritesFragment.FavoritesViewHolder viewHolder = ((FavoritesFragment) view).viewHolder;
            if (viewHolder != null) {
                viewHolder.multiChoiceListener.selectAll(false);
            }
            refreshItems(FavoritesPresenterImpl.this);
        }
    };

    public FavoritesPresenterImpl(final SyncManager store) {
        this.store = store;
    }

    @Override
    public void attachView(FavoritesView view) {
        this.view = view;
    }

    @Override
    public void initialize() {
        // Registering before the load starts means notifications that arrive during the load also
        // refresh the grid. destroy removes this same observer instance.
        FavoritesObservable uploader = store.getUploader();
        uploader.addObserver(observer);
        setLoading(true);
        store.setEnabledAsync(false, loadCallback);
    }

    @Override
    public void loadFavorites() {
        // Wired to the feedback view's action button. It runs the same load as initialize without
        // registering the observer a second time.
        setLoading(true);
        store.setEnabledAsync(false, loadCallback);
    }

    @Override
    public void confirmDelete(List<Long> selectedIds) {
        FavoritesFragment fragment = (FavoritesFragment) view;
        FragmentManager fragmentManager = fragment.getFragmentManager();
        // The tag lookup stops a second tap from stacking another dialog while one is showing. The
        // argument key must match the one DeleteConfirmationDialog reads back in onCreate.
        if (fragmentManager.findFragmentByTag("favdc_0Nor3afNNayCH99NEwMY") == null) {
            long[] ids = r.L(selectedIds);
            DeleteConfirmationDialog dialog = new DeleteConfirmationDialog();
            Bundle arguments = new Bundle();
            arguments.putLongArray("K6G_DgPaXX2D_4gA=4Kp", ids);
            dialog.setArguments(arguments);
            dialog.show(fragment.getFragmentManager(), "favdc_0Nor3afNNayCH99NEwMY");
        }
    }

    @Override
    public void openItem(ItemId item) {
        // Collects every item id in current grid order so the host can move through them from the
        // clicked one. items is set only by refreshItems, so a refresh has to have run before this
        // is called.
        ArrayList<Long> itemIds = new ArrayList<>(items.size());

        for (ItemId i : items) {
            itemIds.add(i.itemId);
        }

        FavoritesView view = this.view;
        long initialItemId = item.itemId;
        FragmentActivity activity = ((FavoritesFragment) view).getLifecycleActivity();
        // A host activity that does not implement FavoritesActionListener receives nothing, and
        // the click is dropped.
        if (activity instanceof FavoritesFragment.FavoritesActionListener) {
            ((FavoritesFragment.FavoritesActionListener) activity).showItem(itemIds, initialItemId);
        }
    }

    @Override
    public void destroy() {
        FavoritesObservable uploader = store.getUploader();
        uploader.removeObserver(observer);
    }

    /**
     * Static so the anonymous callbacks can call it with an explicit presenter. It reloads from
     * store.getStoredIds() and keeps items as a copy of that list.
     */
    public static void refreshItems(FavoritesPresenterImpl presenter) {
        presenter.favoritesData = presenter.store.getStoredIds();
        presenter.items = new ArrayList<>(presenter.favoritesData.toList());

        // The message appears through the grid's empty view once the adapter holds no rows.
        if (presenter.favoritesData.orderedIds.isEmpty()) {
            // An empty list with version at or below zero is reported as a connection error. An
            // empty list with any higher version gets the empty-favorites message instead.
            if (presenter.favoritesData.version <= 0) {
                FavoritesFragment fragment = (FavoritesFragment) presenter.view;
                FavoritesFragment.FavoritesViewHolder viewHolder = fragment.viewHolder;
                if (viewHolder != null) {
                    viewHolder.feedbackView.setMessageResource(R.string.error_connecting_to_server, true);
                }
            } else {
                FavoritesFragment fragment = (FavoritesFragment) presenter.view;
                FavoritesFragment.FavoritesViewHolder viewHolder = fragment.viewHolder;
                if (viewHolder != null) {
                    viewHolder.feedbackView.setMessageResource(R.string.favorites_empty_list_message, false);
                }
            }
        }
        FavoritesView view = presenter.view;
        List<ItemId> items = presenter.items;
        FavoritesPreviewAdapter adapter = ((FavoritesFragment) view).gridAdapter.adapter;
        // items is cleared and refilled in store order. A new PreviewItem is created only for ids
        // that are not yet in the cache.
        adapter.items.clear();
        // Reuse cached preview entries so loaded thumbnails are kept
        for (ItemId item : items) {
            FavoritesPreviewAdapter.PreviewItem previewItem = adapter.previewItems.get(item.itemId);
            if (previewItem == null) {
                previewItem = adapter.new PreviewItem(item);
                adapter.previewItems.put(item.itemId, previewItem);
            }
            adapter.items.add(previewItem);
        }
        // visibleItems and itemsById are rebuilt as full copies of items. The grid reads positions
        // from visibleItems and thumbnail callbacks look rows up in itemsById, so both must match
        // items before the notify.
        adapter.visibleItems.clear();
        adapter.itemsById.clear();
        for (FavoritesPreviewAdapter.PreviewItem previewItem : adapter.items) {
            adapter.visibleItems.add(previewItem);
            adapter.itemsById.put(previewItem.item.itemId, previewItem);
        }
        // This fires the data observer that FavoritesGridAdapter registered, which in turn
        // notifies the GridView.
        adapter.notifyDataSetChanged();
    }

    /**
     * true shows the spinner and false hides the feedback content. Nothing happens once the
     * fragment's view is gone.
     */
    public void setLoading(boolean value) {
        FavoritesFragment fragment = (FavoritesFragment) view;
        FavoritesFragment.FavoritesViewHolder viewHolder = fragment.viewHolder;
        if (viewHolder != null) {
            if (value) {
                viewHolder.feedbackView.showLoading();
            } else {
                viewHolder.feedbackView.hideContent();
            }
        }
    }
}
