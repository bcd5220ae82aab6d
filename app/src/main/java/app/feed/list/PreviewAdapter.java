/*
 * Binds a list of Identifiable items to grid cells. It loads each preview image through
 * AppImageLoader and sets a click listener on each cell. MediaItem and ThumbnailItem cells get
 * their preview URL loaded and, in rounded cells, a focus listener that resizes the border. Other
 * types get only the click listener. items is filled by ListLoader's model listener, and
 * itemListener is set by the fragment.
 */
package app.feed.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.model.Identifiable;
import app.gallery.model.MediaItem;
import app.gallery.model.ThumbnailItem;
import app.image.load.AppImageLoader;
import app.image.load.PicassoRequest;
import app.image.load.ImageRequest;

import app.util.ListUtils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalvarex.memedroidpro.R;

import java.util.ArrayList;
import java.util.List;

public class PreviewAdapter extends RecyclerView.Adapter {
    /**
     * Every change must be followed by a notify call so the RecyclerView count matches.
     */
    public List<Identifiable> items = new ArrayList<>();

    public final AppImageLoader imageLoaderFactory;
    /**
     * Null until the fragment sets it. ItemClickListener ignores clicks while it is null.
     */
    public ItemListener itemListener;

    public PreviewAdapter(AppImageLoader imageLoaderFactory) {
        this.imageLoaderFactory = imageLoaderFactory;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PreviewViewHolder viewHolder = (PreviewViewHolder) holder;
        final Identifiable item = items.get(position);

        final ImageRequest loader;
        final ImageView imageView;
        // In both branches, the request returned by load is assumed to be a PicassoRequest.
        if(item instanceof MediaItem) {
            MediaItem m = (MediaItem) item;
            loader = imageLoaderFactory.load(m.getPreviewUrl());
            imageView = viewHolder.image;
            ((PicassoRequest) loader).loadInto(imageView, null);
            if (imageView instanceof RoundedImageView) {
                imageView.setOnFocusChangeListener(new PreviewFocusListener(this));
            }
        } else if(item instanceof ThumbnailItem) {
            ThumbnailItem u = (ThumbnailItem) item;
            loader = imageLoaderFactory.load(u.getPreviewUrl());
            imageView = viewHolder.image;
            ((PicassoRequest) loader).loadInto(imageView, null);
            if (imageView instanceof RoundedImageView) {
                imageView.setOnFocusChangeListener(new ImageFocusListener(this));
            }
        }

        // A new listener is created on each bind and captures the item at this position, so a
        // recycled cell opens the item it now shows.
        holder.itemView.setOnClickListener(new ItemClickListener(this,item));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ListUtils.inflate(parent, R.layout.cell_item_preview, parent, false);
        return new PreviewViewHolder(view);
    }

    /**
     * Looks up the preview ImageView once per inflated cell, rather than on every bind.
     */
    public static class PreviewViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public PreviewViewHolder(View itemView) {
            super(itemView);
            this.image = (ImageView) itemView.findViewById(R.id.cell_item_preview_image_preview);
        }
    }

    public interface ItemListener {
    }
}
