/*
 * Click handler that first hides the owner's auto-hide view with its animation and then resets the
 * presenter's paging controller.
 */
package app.gallery.pages;

import android.view.View;

import app.feed.vote.FeedPresenterImpl;

public class ToolbarHideClickListener implements View.OnClickListener {

   public final BaseGalleryFragment owner;

   public ToolbarHideClickListener (BaseGalleryFragment owner) {
      this.owner = owner;
   }

   @Override
   public void onClick (View v) {
      owner.viewHolder.hideController.hide(true);
      ((FeedPresenterImpl) owner.presenter).pagingController.reset();
   }
}
