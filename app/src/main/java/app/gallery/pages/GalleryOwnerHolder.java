/*
 * Ties a gallery fragment to the swipe-to-dismiss DismissListener type by keeping it as owner.
 */
package app.gallery.pages;

import app.ui.listing.SwipeDismissTouchListener;

public class GalleryOwnerHolder implements SwipeDismissTouchListener.DismissListener {

   public final BaseGalleryFragment owner;

   public GalleryOwnerHolder (BaseGalleryFragment owner) {
      this.owner = owner;
   }

}
