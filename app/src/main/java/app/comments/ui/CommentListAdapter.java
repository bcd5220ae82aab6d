/*
 * List adapter for emoticon entries: each cell shows one entry's image and reports taps through
 * OnCommentSelectedListener. getView reuses recycled rows through a tagged holder. It takes the
 * bitmap from the renderer's shared cache when present, and otherwise starts a PicassoRequest load
 * into the image view.
 */
package app.comments.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalvarex.memedroidpro.R;

import java.util.List;

import app.emoticon.store.BitmapCache;
import app.emoticon.store.EmoticonEntry;
import app.emoticon.store.MemeticonRenderer;
import app.image.load.PicassoRequest;
import app.ui.ViewInitializer;
import app.util.ListUtils;

public class CommentListAdapter extends BaseAdapter {
    public final List<EmoticonEntry> comments;
    public final MemeticonRenderer imageLoader;
    public final OnCommentSelectedListener listener;

    public CommentListAdapter(List<EmoticonEntry> comments, MemeticonRenderer imageLoader, OnCommentSelectedListener listener) {
        this.comments = comments;
        this.imageLoader = imageLoader;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int i) {
        return comments.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Only new rows are inflated and tagged with a holder; recycled rows get their holder back
        // from getTag below.
        if (view == null) {
            view = ListUtils.inflate(viewGroup, R.layout.cell_comments_memeticons, viewGroup, false);
            view.setTag(new MemeticonViewHolder(view));
        }

        EmoticonEntry comment = comments.get(i);
        MemeticonViewHolder holder = (MemeticonViewHolder) view.getTag();

        MemeticonRenderer imageLoader = this.imageLoader;
        ImageView image = holder.image;
        BitmapCache cache = imageLoader.bitmapCache;
        String key = comment.key;
        Bitmap bitmap;
        // The cache lookup is synchronized on the cache object itself.
        synchronized (cache) {
            bitmap = cache.cache.get(key);
        }
        // Use the cached bitmap when present, otherwise load it
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        } else {
            ((PicassoRequest) imageLoader.createSpan(comment.key)).loadInto(image, null);
        }
        // A new listener is set on every bind, so a recycled row reports the entry it shows now,
        // not the one it showed before.
        holder.image.setOnClickListener(new ItemSelectClickListener(this, comment));

        return view;
    }

    public final class MemeticonViewHolder extends ViewInitializer {

        public ImageView image;

        public MemeticonViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View rootView) {
            image = rootView.findViewById(R.id.cell_comments_memeticons_image_memeticon);
        }
    }

    public interface OnCommentSelectedListener {
        void onCommentSelected(EmoticonEntry comment);
    }
}
