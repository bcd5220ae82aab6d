/*
 * Click handler that passes the owning fragment and the vote value 1 to
 * BaseGalleryFragment.voteOnItem.
 */
package app.gallery.pages;

import android.view.View;

public class ActionOneClickListener implements View.OnClickListener {

   public final BaseGalleryFragment owner;

   public ActionOneClickListener (BaseGalleryFragment owner) {
      this.owner = owner;
   }

   @Override
   public void onClick (View v) {
      BaseGalleryFragment.voteOnItem(owner, 1);
   }
}
