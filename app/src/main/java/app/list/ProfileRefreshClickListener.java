/*
 * Reloads the profile on a tap by calling the owning fragment's loadProfile.
 */
package app.list;

import android.view.View;

/**
 * A click delegates to the owner's refreshProfile.
 */
public final class ProfileRefreshClickListener implements View.OnClickListener {

   public final MyProfileFragment owner;

   public ProfileRefreshClickListener(MyProfileFragment owner) {
       this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      // Each tap calls loadProfile again.
      this.owner.loadProfile();
   }
}
