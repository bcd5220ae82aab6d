/*
 * Holds the adapter, a weak holder reference, the item and its position for video-download
 * progress callbacks. createView installs one per page as holder.progressListener, and
 * PreviewLoadRunnable passes it to the video loader.
 */
package app.gallery.pages;

import app.gallery.model.VideoItem;
import b.f.m.video.loader.VideoLoader.Callback2;

import java.lang.ref.WeakReference;

public class VideoProgressListener implements Callback2 {

   public final VideoPageAdapter parent;
   public final WeakReference holderRef;
   public final VideoItem item;
   public final int position;

   public VideoProgressListener (VideoPageAdapter parent, WeakReference holderRef, VideoItem item, int position) {
      this.parent = parent;
      this.holderRef = holderRef;
      this.item = item;
      this.position = position;
   }


}
