/*
 * Receives thumbnail results for one bound row. Each callback first updates the shared row state
 * through the adapter's thumbnailListener. It then repaints the weakly held holder only if that
 * holder still exists and still shows the same item id, since the grid may have recycled it for
 * another row.
 */
package app.favorites.ui;

import app.core.error.ApiException;
import app.image.load.PicassoRequest;
import app.ui.listing.ListenerRegistry;

import com.zalvarex.memedroidpro.R;

import java.lang.ref.WeakReference;

public class ThumbnailLoadListener implements ListenerRegistry.ListenerCallback {
    public final FavoritesPreviewAdapter adapter;
    public final WeakReference holderRef;

    public ThumbnailLoadListener(FavoritesPreviewAdapter adapter, WeakReference holderRef) {
        this.adapter = adapter;
        this.holderRef = holderRef;
    }

    @Override
    public void onTitleLoaded(long itemId, String title) {
        adapter.thumbnailListener.onTitleLoaded(itemId, title);
        final FavoritesPreviewAdapter.PreviewViewHolder vh = (FavoritesPreviewAdapter.PreviewViewHolder) holderRef.get();
        if (vh != null && vh.itemId == itemId) {
            ((PicassoRequest) adapter.imageLoader.load(title)).loadInto(vh.imageView, null);
        }
    }

    @Override
    public void onActionResult(long itemId, ApiException error) {
        adapter.thumbnailListener.onActionResult(itemId, error);
        final FavoritesPreviewAdapter.PreviewViewHolder vh = (FavoritesPreviewAdapter.PreviewViewHolder) holderRef.get();
        // A failed load shows the error placeholder. The row stays unloaded, so a later bind
        // requests it again.
        if (vh != null && vh.itemId == itemId) {
            ((PicassoRequest) adapter.imageLoader.loadResource(R.drawable.placeholder_image_error)).loadInto(vh.imageView, null);
        }
    }
}
