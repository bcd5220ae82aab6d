/*
 * Click handler that hides the owner's auto-hide view at once, using its slide-out animation
 * through AutoHideController.hide(true).
 */
package app.gallery.pages;

import android.view.View;

public class ControlsHideClickListener implements View.OnClickListener {

   public final BaseGalleryFragment owner;

   public ControlsHideClickListener (BaseGalleryFragment owner) {
      this.owner = owner;
   }

   @Override
   public void onClick (View v) {
      owner.viewHolder.hideController.hide(true);
   }
}
