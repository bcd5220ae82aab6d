package com.pelrano.memedroid.views.widgets;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * Video surface of the gallery pages: a VideoView that can be told not to take the audio focus,
 * so a muted looping video does not stop the user's music.
 */
public class SurfaceVideoView extends VideoView {

    public SurfaceVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SurfaceVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * With false, playback starts without requesting the audio focus.
     */
    public void setRequestAudioFocus(boolean requestAudioFocus) {
        if (Build.VERSION.SDK_INT >= 26) {
            setAudioFocusRequest(requestAudioFocus ? AudioManager.AUDIOFOCUS_GAIN : AudioManager.AUDIOFOCUS_NONE);
        }
    }

    /**
     * Drops the current player, back to the state before a video was set.
     */
    public void reset() {
        stopPlayback();
    }
}
