/*
 * Starts the full video download for one page. It disables the play button, marks the item
 * LOADING, shows the loading feedback, hides both play icons and clears the progress label. It
 * then asks the adapter's video loader to load the item's full URL into the video view, reporting
 * progress to the holder's progressListener. The holder is held weakly, so nothing happens once it
 * has been collected.
 */
package app.gallery.pages;

import android.view.View;

import app.gallery.model.GalleryItem;
import app.gallery.model.VideoItem;

import java.lang.ref.WeakReference;

public class PreviewLoadRunnable implements Runnable {

   public final VideoPageAdapter parent;
   public final WeakReference holderRef;
   public final VideoItem item;
   public final int position;

   public PreviewLoadRunnable (VideoPageAdapter parent, WeakReference holderRef, VideoItem item, int position) {
      this.parent = parent;
      this.holderRef = holderRef;
      this.item = item;
      this.position = position;
   }

   @Override
   public void run () {
      VideoPageAdapter.VideoPageHolder holder = (VideoPageAdapter.VideoPageHolder) holderRef.get();
      if (holder == null) {
         return;
      }

      holder.playPauseButton.setClickable(false);
      item.setLoadState(GalleryItem.LoadState.LOADING);

      holder.feedbackView.showLoading();
      // The feedback action button reruns this same runnable, so a retry starts the whole load
      // again.
      holder.feedbackView.setActionButtonOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick (View v) {
            run();
         }
      });

      parent.hideControls(holder);

      holder.progressLabel.setText(null);
      holder.progressLabel.setVisibility(View.VISIBLE);
      holder.videoView.setAlpha(0.01f);
      if (parent.listener != null) {
         ItemRenderer.RenderListener renderListener = (ItemRenderer.RenderListener) parent.listener;
      }
      parent.mediaCache.load(item.getFullUrl(), holder.videoView, holder.progressListener);
   }
}
