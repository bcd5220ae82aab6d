package app.gallery.pages;

import app.emoticon.listeners.VideoControl;

import java.lang.ref.WeakReference;

/**
 * Playback state listener for one page, tied to its position. It holds the holder weakly.
 */
public class VideoStateCallback implements VideoControl.Listener {

   public final VideoPageAdapter adapter;
   public final WeakReference holderRef;
   public final int position;

   public VideoStateCallback(VideoPageAdapter adapter, WeakReference holderRef, int position) {
      this.adapter = adapter;
      this.holderRef = holderRef;
      this.position = position;
   }


}
