/*
 * Click handler that passes the owning fragment and the vote value 2 to
 * BaseGalleryFragment.voteOnItem.
 */
package app.gallery.pages;

import android.view.View;

public class ActionTwoClickListener implements View.OnClickListener {

   public final BaseGalleryFragment owner;

   public ActionTwoClickListener (BaseGalleryFragment owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View v) {
      BaseGalleryFragment.voteOnItem(owner, 2);
   }
}
