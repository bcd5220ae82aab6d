/*
 * Toggles playback of one video page. It plays a ready video that is stopped and pauses a playing
 * one, and it runs the fallback when the video is not ready yet. Throughout, holder.isActive is
 * kept in step with the wanted state.
 */
package app.gallery.pages;

import com.pelrano.memedroid.views.widgets.MemeVideoView;
import com.pelrano.memedroid.views.widgets.MemeVideoView.VideoControlImpl;

import java.lang.ref.WeakReference;

public final class VideoPlaybackRunnable implements Runnable {
    public final VideoPageAdapter controller;
    public final WeakReference viewRef;
    public final Runnable fallback;

    public VideoPlaybackRunnable(final VideoPageAdapter controller, WeakReference viewRef,
                                 final Runnable fallback) {
        this.controller = controller;
        this.viewRef = viewRef;
        this.fallback = fallback;
    }

    @Override
    public final void run() {
        VideoPageAdapter controller = this.controller;
        WeakReference ref = this.viewRef;
        Runnable fallback = this.fallback;
        VideoPageAdapter.VideoPageHolder holder = (VideoPageAdapter.VideoPageHolder) ref.get();
        // The holder is weakly held; if it has been collected, the run does nothing.
        if (holder != null) {
            // isActive is set before the fallback, so the page is already marked active when the
            // fallback runs.
            if (!holder.videoReady) {
                holder.isActive = true;
                fallback.run();
            } else {
                VideoControlImpl control = (VideoControlImpl) holder.videoControl;
                // Pausing goes through dispatchPlaybackStatus with PAUSED and then shows the
                // controls; playing hides them.
                if (control.isPlaying()) {
                    holder.isActive = false;
                    MemeVideoView.dispatchPlaybackStatus(((VideoControlImpl) holder.videoControl).videoView, MemeVideoView.PlaybackState.PAUSED);
                    controller.updateControls(holder);
                } else {
                    holder.isActive = true;
                    ((VideoControlImpl) holder.videoControl).play();
                    controller.hideControls(holder);
                }
            }
        }
    }
}
