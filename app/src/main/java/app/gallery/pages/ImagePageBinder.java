/*
 * Builds and loads full-screen image pages for the gallery pager. createView inflates the page and
 * wires a load routine that shows a spinner, loads the full-size image and reports start, success
 * or error to the shared RenderListener. It runs that routine at once and again from the retry
 * button. preload only warms the image cache, and the pager lifecycle hooks do nothing for image
 * pages.
 */
package app.gallery.pages;

import android.view.View;
import android.view.ViewGroup;

import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.views.widgets.GalleryMultitouchImageView;
import com.squareup.picasso.RequestCreator;

import app.gallery.model.GalleryItem;
import app.gallery.model.ImageItem;
import app.image.load.AppImageLoader;
import app.image.load.ImageRequest;
import app.image.load.ImageRequestBase;
import app.image.load.PicassoRequest;
import app.util.ListUtils;

import java.lang.ref.WeakReference;

public class ImagePageBinder extends BaseItemRenderer implements ItemRenderer<ImageItem> {

    public final AppImageLoader source;
    public RenderListener listener;

    public ImagePageBinder(AppImageLoader source) {
        this.source = source;
    }

    @Override
    public void preload(ImageItem item) {
        PicassoRequest req = (PicassoRequest) source.load(item.getFullUrl());
        req.priority = 1;

        final RequestCreator creator = req.createCreator();
        req.applyOptions(creator);
        // fetch() downloads into the cache without a target view, so a later load of the same URL
        // can be served from it.
        creator.fetch();
    }

    @Override
    public View createView(final ImageItem item, ViewGroup parent, int pos) {
        final View itemView = ListUtils.inflate(parent, R.layout.page_basic_gallery_image, parent, false);
        final ImageViewHolder2 holder = new ImageViewHolder2(itemView);
        // The callbacks and the load routine hold the holder only weakly, so a pending load does
        // not keep a discarded page alive; each returns early once it is gone.
        final WeakReference<ImageViewHolder2> holderRef = new WeakReference<>(holder);
        holder.loadCallback = new ImageRequest.Callback2() {
            @Override
            public void onSuccess() {
                final ImageViewHolder2 holder = holderRef.get();
                if (holder == null) {
                    return;
                }
                item.setLoadState(GalleryItem.LoadState.FULL_LOADED);
                holder.imageView.setVisibility(View.VISIBLE);
                holder.feedbackView.hideContent();

                // pos is the page index the pager passed to createView, which the pager adapter
                // turns into onItemVisible.
                if (listener != null) {
                    listener.onItemLoaded(item, pos);
                }
            }

            @Override
            public void onError() {
                final ImageViewHolder2 holder = holderRef.get();
                if (holder == null) {
                    return;
                }
                item.setLoadState(GalleryItem.LoadState.NOT_LOADED);
                holder.feedbackView.showErrorCode(R.string.error_loading_image, true);
                holder.imageView.setVisibility(View.GONE);

                if (listener != null) {
                    listener.onItemLoadError();
                }
            }
        };

        // Shared by the first load and the retry button, so every attempt resets the page to its
        // loading state before requesting the image.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ImageViewHolder2 holder = holderRef.get();
                if (holder == null) {
                    return;
                }

                holder.feedbackView.showLoading();
                // INVISIBLE keeps the image's layout space while the spinner shows, unlike GONE on
                // error.
                holder.imageView.setVisibility(View.INVISIBLE);
                item.setHidden(true);
                item.setLoadState(GalleryItem.LoadState.LOADING);
                if (listener != null) {
                    listener.onStartLoad();
                }

                ImageRequestBase req = (ImageRequestBase) source.load(item.getFullUrl());
                // Clears the placeholder so the view shows no image until the load finishes;
                // progress is shown by the feedback view.
                req.setLoadingPlaceholder(null);
                ((PicassoRequest) req).loadInto(holder.imageView, holder.loadCallback);
            }
        };

        holder.imageView.setMemeTouchGestureDetector(new SwipeGestureHandler(holder.context) {
            @Override
            public void handleSwipe(FlingDirection action) {
                // Only a downward fling is forwarded, through the shared SwipeEventHub; other
                // directions are ignored here.
                if (action == FlingDirection.DOWN) {
                    SwipeEventHub.instance.notifySwipe(SwipeEventHub.SwipeDirection.DOWN);
                }
            }
        });

        // Loading starts as soon as the view is created, before the title and uploader are bound.
        runnable.run();
        bindTitle(holder, item);
        bindUploader(holder, item);

        // retry button reloads the image
        holder.feedbackView.setActionButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runnable.run();
            }
        });

        // The tag lets code holding only the view find its holder.
        itemView.setTag(holder);
        return itemView;
    }

    @Override
    public void setListener(RenderListener listener) {
        this.listener = listener;
    }

    public static class ImageViewHolder2 extends BaseViewHolder {
        public GalleryMultitouchImageView imageView;
        public ImageRequest.Callback2 loadCallback;

        public ImageViewHolder2(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View itemView) {
            super.initView(itemView);
            imageView = (GalleryMultitouchImageView) itemView.findViewById(R.id.page_basic_gallery_image_image);
        }
    }

    @Override
    public void onPageSelected(int pos) {
    }

    @Override
    public void setScrolling(boolean scrolling) {
    }

    @Override
    public void onViewRecycled(View view, int position) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }
}
