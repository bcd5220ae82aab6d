/*
 * Holds the adapter, a weak holder reference and the page position for video state events.
 * createView sets one per page as the video view's mediaCallback.
 */
package app.gallery.pages;

import com.pelrano.memedroid.views.widgets.MemeVideoView;

import java.lang.ref.WeakReference;

public class VideoStateCallback implements MemeVideoView.StateListener {

   public final VideoPageAdapter adapter;
   public final WeakReference holderRef;
   public final int position;

   public VideoStateCallback(VideoPageAdapter adapter, WeakReference holderRef, int position) {
      this.adapter = adapter;
      this.holderRef = holderRef;
      this.position = position;
   }


}
