/*
 * Keeps the preview rows for the favorites grid and loads their thumbnails on demand. items holds
 * the current rows and positions index into visibleItems. itemsById maps ids for load callbacks,
 * and previewItems caches rows across refreshes so loaded thumbnail urls survive. Binding an
 * unloaded row shows a loading placeholder and requests its whole batch of 300 positions through
 * the shared ListenerRegistry. Results come back through ThumbnailLoadListener, which updates row
 * state via thumbnailListener and repaints the holder if it still shows that item.
 */
package app.favorites.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.error.ApiException;
import app.image.load.AppImageLoader;
import app.image.load.PicassoRequest;
import app.item.task.LoadItemsTask;
import app.list.holder.ItemViewHolder;
import app.ui.listing.ItemListCallback;
import app.ui.listing.ListenerRegistry;

import com.zalvarex.memedroidpro.R;

import sync.queue.model.ItemId;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavoritesPreviewAdapter extends RecyclerView.Adapter<FavoritesPreviewAdapter.PreviewViewHolder> {
    public final List<PreviewItem> items = new ArrayList<>();
    public final List<PreviewItem> visibleItems = new ArrayList<>();
    public final Map<Long, PreviewItem> itemsById = new HashMap<>();
    public final Map<Long, PreviewItem> previewItems = new HashMap<>();
    public final AppImageLoader imageLoader;
    public final ListenerRegistry listenerRegistry;
    public ItemClickListener itemClickListener;
    /**
     * Updates row state only, and rows no longer in itemsById are ignored. A loaded row keeps the
     * returned string as its url, which the next bind loads as the image.
     */
    public ListenerRegistry.ListenerCallback thumbnailListener = new ListenerRegistry.ListenerCallback() {
        @Override
        public void onTitleLoaded(long itemId, String title) {
            final PreviewItem loadedItem = itemsById.get(itemId);
            if (loadedItem != null) {
                loadedItem.loaded = true;
                loadedItem.loading = false;
                loadedItem.url = title;
            }
        }

        @Override
        public void onActionResult(long itemId, ApiException error) {
            final PreviewItem loadedItem = itemsById.get(itemId);
            if (loadedItem != null) {
                // Clearing loading without setting loaded lets a later bind request this row
                // again.
                loadedItem.loading = false;
            }
        }
    };

    public FavoritesPreviewAdapter(AppImageLoader imageLoader,
                                   ListenerRegistry listenerRegistry) {
        this.imageLoader = imageLoader;
        this.listenerRegistry = listenerRegistry;
    }

    @Override
    public PreviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(PreviewViewHolder holder, int position) {
        final PreviewItem previewItem = visibleItems.get(position);
        final ItemId item = previewItem.item;
        // The holder records its item id so late thumbnail results can tell whether it has since
        // been rebound to another item.
        holder.itemId = item.itemId;

        if (previewItem.loaded) {
            ((PicassoRequest) imageLoader.load(previewItem.url)).loadInto(holder.imageView, null);
        } else {
            ((PicassoRequest) imageLoader.loadResource(R.drawable.placeholder_image_loading)).loadInto(holder.imageView, null);
            final WeakReference vhRef = new WeakReference<>(holder);
            final List<PreviewItem> previews = new ArrayList<>();
            // Previews are requested in batches of 300 positions
            final int batchOffset = (position / 300) * 300;
            // For example, position 457 gives an offset of 300 and a max of 600, so whichever of
            // positions 300 to 599 exist are scanned.
            final int batchMaxOffset = batchOffset + 300;
            for (int i = Math.max(batchOffset, 0); i < batchMaxOffset; i++) {
                if (i >= 0 && i < visibleItems.size()) {
                    final PreviewItem vi = visibleItems.get(i);

                    // The bound position is always included, even if it is already loading. Other
                    // rows are included only when they are neither loaded nor loading.
                    if (position == i || !vi.loaded && !vi.loading) {
                        previews.add(visibleItems.get(i));
                    }
                }
            }

            final List<Long> previewIds = new ArrayList<>(previews.size());

            for (final PreviewItem currItem : previews) {
                // Marking rows as loading here keeps later binds in the same batch from asking for
                // them again.
                currItem.loading = true;
                previewIds.add(currItem.item.itemId);
            }

            final ListenerRegistry registry = this.listenerRegistry;
            final ThumbnailLoadListener loadListener = new ThumbnailLoadListener(this, vhRef);
            final ArrayList<Long> idsToLoad = new ArrayList<>();
            // Register the listener for every id; only ids without pending listeners are requested
            for (Long id : previewIds) {
                boolean alreadyPending;
                // The registry map is locked while checking and appending. An existing callback
                // list means a request for that id is already out, so the new listener just joins
                // it.
                synchronized (registry.listeners) {
                    List callbacks = registry.listeners.get(id);
                    if (callbacks == null) {
                        callbacks = new ArrayList<>();
                        registry.listeners.put(id, callbacks);
                        alreadyPending = false;
                    } else {
                        alreadyPending = true;
                    }
                    // Listeners are held weakly in the registry.
                    callbacks.add(new WeakReference(loadListener));
                }
                if (!alreadyPending) {
                    idsToLoad.add(id);
                }
            }
            if (!idsToLoad.isEmpty()) {
                // All new ids go out in one task, and pendingRequests is raised once per task
                // sent. ItemListCallback is built with the same idsToLoad.
                registry.pendingRequests++;
                final LoadItemsTask task = registry.repositoryProvider.get();
                final ItemListCallback callback = new ItemListCallback(registry, idsToLoad);
                task.ids = idsToLoad;
                task.callback = callback;
                task.backgroundExecutor.execute(task);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows visibleItems, which is also what the grid adapter reports.
        return visibleItems.size();
    }

    public static class PreviewViewHolder extends ItemViewHolder {
        public ImageView imageView;
        /**
         * Id of the item last bound to this holder. ThumbnailLoadListener compares it before
         * repainting.
         */
        public long itemId;

        public PreviewViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.cell_item_preview_image_preview);
        }
    }

    public interface ItemClickListener {
    }

    /**
     * FavoritesGridAdapter.getView also calls this directly, outside RecyclerView's own view
     * creation.
     */
    public PreviewViewHolder createViewHolder(ViewGroup parent) {
        final View inflatedView = app.util.ListUtils.inflate(parent, R.layout.cell_item_preview, parent, false);
        final PreviewViewHolder viewHolder = new PreviewViewHolder(inflatedView);
        return viewHolder;
    }

    /**
     * Thumbnail state for one item: loading while a request is out, loaded once a url has arrived.
     */
    public final class PreviewItem {
        public final ItemId item;
        public boolean loaded;
        public boolean loading;
        public String url;

        public PreviewItem(ItemId item) {
            this.item = item;
        }
    }
}
