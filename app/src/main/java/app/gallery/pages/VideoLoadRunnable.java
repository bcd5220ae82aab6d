/*
 * Loads the preview image for one video page. It disables the play button, shows the preview view
 * and the loading feedback, and loads the item's video URL into previewImage through the adapter's
 * image loader. Results go to holder.previewCallback, which must already be set. The feedback
 * action button reruns the whole load. Unlike the other page callbacks, this runnable holds the
 * holder strongly.
 */
package app.gallery.pages;

import android.view.View;

import app.gallery.model.VideoItem;
import app.image.load.ImageRequestBase;
import app.image.load.PicassoRequest;

public class VideoLoadRunnable implements Runnable {

   public final VideoPageAdapter adapter;
   public final VideoPageAdapter.VideoPageHolder holder;
   public final VideoItem item;

   public VideoLoadRunnable (VideoPageAdapter adapter, VideoPageAdapter.VideoPageHolder holder, VideoItem item) {
      this.adapter = adapter;
      this.holder = holder;
      this.item = item;
   }

   @Override
   public void run () {
      holder.playPauseButton.setClickable(false);

      holder.previewImage.setVisibility(View.VISIBLE);
      holder.feedbackView.showLoading();
      holder.feedbackView.setActionButtonOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick (View v) {
            run();
         }
      });

      ImageRequestBase pRequest = (ImageRequestBase) adapter.picasso.load(item.getVideoUrl());
      pRequest.setLoadingPlaceholder(null);
      pRequest.setErrorPlaceholder(null);
      ((PicassoRequest) pRequest).loadInto(holder.previewImage, holder.previewCallback);
   }
}
