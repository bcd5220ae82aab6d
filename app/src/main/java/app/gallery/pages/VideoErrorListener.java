/*
 * Handles a playback error on a video page by showing an error message, resetting the player and
 * hiding the loading and audio controls. It reaches the page holder through a weak reference.
 */
package app.gallery.pages;

import android.media.MediaPlayer;
import android.view.View;

import app.gallery.model.GalleryItem;
import app.gallery.model.VideoItem;

import com.zalvarex.memedroidpro.R;

import java.lang.ref.WeakReference;

public final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    public final VideoPageAdapter controller;
    public final WeakReference viewRef;
    public final VideoItem item;
    public final int position;

    public VideoErrorListener(final VideoPageAdapter controller, WeakReference viewRef,
                              final VideoItem item, final int position) {
        this.controller = controller;
        this.viewRef = viewRef;
        this.item = item;
        this.position = position;
    }

    @Override
    public final boolean onError(final MediaPlayer player, final int what, final int extra) {
        final WeakReference ref = this.viewRef;
        final GalleryItem item = this.item;
        final VideoPageAdapter.VideoPageHolder holder =
                (VideoPageAdapter.VideoPageHolder) ref.get();
        // A collected holder leaves nothing to update.
        if (holder == null) {
            return true;
        } else {
            holder.progressLabel.setVisibility(View.GONE);
            // Marking the item NOT_LOADED makes both isPreviewLoaded and isFullyLoaded return
            // false.
            item.setLoadState(GalleryItem.LoadState.NOT_LOADED);
            holder.feedbackView.setMessageResource(R.string.error_loading_video_or_gif, true);
            holder.videoView.reset();
            holder.audioToggle.setVisibility(View.GONE);

            // Returning true tells MediaPlayer the error is handled, so its completion listener is
            // not called.
            return true;
        }
    }
}
