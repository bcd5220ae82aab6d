/*
 * Click handler that moves the owner's view pager one page forward. The true argument makes the
 * move a smooth scroll.
 */
package app.gallery.pages;

import android.view.View;

public class NextPageClickListener implements View.OnClickListener {

   public final BaseGalleryFragment owner;

   public NextPageClickListener (BaseGalleryFragment owner) {
      this.owner = owner;
   }

   @Override
   public void onClick (View v) {
      owner.viewHolder.viewPager.setCurrentItem(owner.viewHolder.viewPager.getCurrentItem() + 1, true);
   }
}
