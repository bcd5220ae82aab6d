/*
 * Video view for one meme page that keeps a wanted playback state apart from what the player is
 * actually doing, and brings the two together in syncPlayback. A loader hands it a URI through
 * onLoaded, which clears prepared. When the player is ready, preparedListener keeps a weak
 * reference to it, draws the first frame, applies mute and looping, syncs playback, starts
 * progress polling and updates the page holder taken from mediaCallback. Callers change the wanted
 * state through dispatchPlaybackStatus or videoControl.
 */
package com.pelrano.memedroid.views.widgets;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import app.download.ImageLoader;
import app.gallery.pages.VideoPageAdapter;
import app.gallery.pages.VideoStateCallback;
import b.f.m.video.loader.LoadListener;

import java.lang.ref.WeakReference;

public class MemeVideoView
    extends SurfaceVideoView implements LoadListener {
        /**
         * Set only by preparedListener and cleared by onLoaded. syncPlayback will not start
         * playback while it is false.
         */
        public boolean prepared = false;
        public ProgressListener progressListener;
        /**
         * This is the wanted state, not the player's actual state. syncPlayback moves the player
         * toward it.
         */
        public PlaybackState playbackState = PlaybackState.PAUSED;
        public StateListener mediaCallback;
        public boolean muted = false;
        /**
         * Null until the first onPrepared. setMuteSound and the progress poller skip their work
         * while it yields no player.
         */
        public WeakReference<MediaPlayer> mediaPlayerRef = null;

	private MediaPlayer getMediaPlayer() {
	    return mediaPlayerRef == null ? null : mediaPlayerRef.get();
	}
	
        public MemeVideoView(Context p_Context, AttributeSet p_Attrs) {
            super(p_Context, p_Attrs);

            setRequestAudioFocus(false);

            setOnPreparedListener(preparedListener);
        }

    private void setVolume(MediaPlayer p_MediaPlayer) {
        float volume = muted ? 0f : 1f;
        p_MediaPlayer.setVolume(volume, volume);
    }

    public final MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer p_MP) {
            prepared = true;
	    mediaPlayerRef = new WeakReference<>(p_MP);

            // The first-frame step runs only for a player still at position 0 or below, so a
            // player that already has a position keeps it.
            if (p_MP.getCurrentPosition() <= 0) {
                // Press play/pause draws one frame (here, we force it to draw the first frame)
                p_MP.seekTo(0);
                p_MP.start();
                p_MP.pause();
            }

            setVolume(p_MP);

            p_MP.setLooping(true);
            // Returning false marks every info event as not handled.
            p_MP.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer p_Mp, int p_What, int p_Extra) {
                    return false;
                }
            });

            // If PLAYING was requested before preparation, this is where playback actually starts,
            // because prepared has only just become true.
            syncPlayback();
            progressUpdater.run();
            if (mediaCallback != null) {
                // mediaCallback is declared as StateListener but must be a VideoStateCallback, or
                // this cast throws ClassCastException. The null check skips the page update when
                // no holder is returned.
                VideoStateCallback callback = (VideoStateCallback) mediaCallback;
                VideoPageAdapter.VideoPageHolder holder = (VideoPageAdapter.VideoPageHolder) callback.holderRef.get();
                if (holder != null) {
                    holder.videoReady = true;
                    holder.feedbackView.hideContent();
                    holder.loadingView.setVisibility(View.GONE);
                    holder.videoView.setAlpha(1.0f);
                    holder.playPauseButton.setEnabled(true);
                    holder.previewImage.setVisibility(View.INVISIBLE);
                    // Start right away when this is the selected page
                    if (callback.position == callback.adapter.currentPosition && holder.isActive) {
                        holder.videoControl.play();
                    }
                    if (holder.clickEnabled) {
                        holder.audioToggle.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };

    public final VideoControlImpl videoControl = new VideoControlImpl() {
        @Override
        public boolean isPlaying() {
            return MemeVideoView.this.isPlaying();
        }

        @Override
        public void play() {
            MemeVideoView.this.setPlaybackStatus(PlaybackState.PLAYING);
        }

    };

    /**
     * Polls position and duration every 140 ms while the state is PLAYING and a listener is set.
     * Returning early ends the loop, and so does a missing player or an IllegalStateException.
     */
    public final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // Clearing pending posts first means repeated run() calls, from onPrepared and from
            // setPlaybackStatus, never stack two polling loops.
            removeCallbacks(this);

            if (playbackState != PlaybackState.PLAYING || progressListener == null) {
                return;
            }

            try {
		MediaPlayer player = getMediaPlayer();
		if (player == null) {
		    return;
		}

                int currentPosition = player.getCurrentPosition();

                int duration = player.getDuration();

                progressListener.onProgress(currentPosition, duration);
                postDelayed(this, 140);
            } catch (IllegalStateException p_E) {
                p_E.printStackTrace();
            }
        }
    };

    /**
     * Stores the wanted state, syncs the player, and restarts progress polling only when moving
     * into PLAYING.
     */
    private void setPlaybackStatus(PlaybackState p_PlaybackState) {
        playbackState = p_PlaybackState;

        syncPlayback();

        if (p_PlaybackState == PlaybackState.PLAYING) {
            progressUpdater.run();
        }
    }

    public final void syncPlayback() {
        // shouldPlay needs prepared, so a PLAYING request made before preparation waits for
        // onPrepared's syncPlayback.
        final boolean shouldPlay = playbackState == PlaybackState.PLAYING && prepared;
        final boolean actualPlaying = isPlaying();

        switch (playbackState) {
            case PAUSED:
                if (actualPlaying) {
                    pause();
                }

                break;

            // A disposed view stops the player only if it is playing at that moment.
            case DISPOSED:
                if (actualPlaying) {
                    stopPlayback();
                }

                break;

            case PLAYING:
            default:
                if (!actualPlaying && shouldPlay) {
                    start();
                }

                break;

        }
    }

    public void setProgressListener(ProgressListener p_ProgressListener) {
        progressListener = p_ProgressListener;
    }


    @Override
    public void onLoaded(Uri p_Uri, ImageLoader.LoadSource p_LoadSource) {
        // Clearing prepared keeps syncPlayback from starting the new source until onPrepared runs
        // for it. mediaPlayerRef still points at the previous player until then.
        prepared = false;
        setVideoURI(p_Uri);
    }

    @Override
    public void onLoadFailed() {

    }

    public VideoControlImpl getMemeVideoViewControl() {
        return videoControl;
    }

    public ProgressListener getProgressListener() {
        return progressListener;
    }

    /**
     * The flag is stored even with no player yet, and onPrepared applies it through setVolume.
     */
    public void setMuteSound(boolean p_MuteSound) {
        muted = p_MuteSound;

	MediaPlayer player = getMediaPlayer();
	if (player == null) {
	    return;
	}

	setVolume(player);
    }

    public static interface ProgressListener {
        public void onProgress(int p_CurrentPosition, int p_Duration);
    }

    public static enum PlaybackState {
        PLAYING, PAUSED, DISPOSED;
    }

    /**
     * Sets the wanted playback state of the view and brings the player in line with it.
     */
    public static void dispatchPlaybackStatus(MemeVideoView p_View, PlaybackState p_PlaybackState) {
        p_View.setPlaybackStatus(p_PlaybackState);
    }

    /**
     * Playback control of this view, handed to the page that shows it.
     */
    public abstract class VideoControlImpl {
        /**
         * Gives holders of the control a way back to the view it drives.
         */
        public final MemeVideoView videoView = MemeVideoView.this;

        public abstract boolean isPlaying();

        public abstract void play();
    }

    /**
     * Page-side listener told when the video has been prepared; the page reads its holder from it.
     */
    public interface StateListener {
    }

    /**
     * Same setup as the two-argument constructor, so a view inflated with a style also reports
     * onPrepared to preparedListener.
     */
    public MemeVideoView(Context p_Context, AttributeSet p_Attrs, int p_DefStyle) {
        super(p_Context, p_Attrs, p_DefStyle);

        setRequestAudioFocus(false);

        setOnPreparedListener(preparedListener);

    }
}
