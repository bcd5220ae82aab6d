/*
 * Receives the result of the preview image load for one video page. On success it marks the item
 * PREVIEW_LOADED, makes the play button clickable, moves the loading view into the preview
 * container, hides the feedback content, lets the adapter place the play icon and tells the render
 * listener. On error it resets the item to NOT_LOADED, shows an error message and reports the
 * failure. The page holder is held weakly, and both callbacks return early once it has been
 * collected.
 */
package app.gallery.pages;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.gallery.model.GalleryItem;
import app.gallery.model.VideoItem;
import app.image.load.ImageRequest;

import com.zalvarex.memedroidpro.R;

import java.lang.ref.WeakReference;
import java.util.Objects;

public class PreviewLoadCallback implements ImageRequest.Callback2 {

   public final VideoPageAdapter parent;
   public final WeakReference holderRef;
   public final VideoItem item;
   public final int position;

   public PreviewLoadCallback(VideoPageAdapter parent, WeakReference holderRef, VideoItem item, int position) {
      this.parent = parent;
      this.holderRef = holderRef;
      this.item = item;
      this.position = position;
   }

   @Override
   public void onSuccess() {
      VideoPageAdapter.VideoPageHolder holder = (VideoPageAdapter.VideoPageHolder) holderRef.get();
      if (holder == null) {
         return;
      }

      holder.playPauseButton.setClickable(true);
      holder.previewLoaded = true;
      item.setLoadState(GalleryItem.LoadState.PREVIEW_LOADED);

      Objects.requireNonNull(parent);

      // A view can have only one parent, so it is detached before being added to previewContainer;
      // otherwise addView would throw.
      if (holder.loadingView.getParent() instanceof ViewGroup) {
         ((ViewGroup) holder.loadingView.getParent()).removeView(holder.loadingView);
      }
      FrameLayout.LayoutParams playBtnParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
      holder.loadingView.setLayoutParams(playBtnParams);
      holder.previewContainer.addView(holder.loadingView);

      holder.feedbackView.hideContent();
      parent.updateControls(holder);
      if (parent.listener != null) {
         ((ItemRenderer.RenderListener) parent.listener).onItemLoaded(item, position);
      }
   }

   @Override
   public void onError() {
      VideoPageAdapter.VideoPageHolder holder = (VideoPageAdapter.VideoPageHolder) holderRef.get();
      if (holder == null) {
         return;
      }
      item.setLoadState( GalleryItem.LoadState.NOT_LOADED);

      holder.feedbackView.setMessageResource(R.string.error_loading_video_or_gif, true);

      if (parent.listener != null) {
         ((ItemRenderer.RenderListener) parent.listener).onItemLoadError();
      }
   }
}
