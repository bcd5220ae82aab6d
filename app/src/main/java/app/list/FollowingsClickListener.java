/*
 * Handles a tap by opening the user subscriptions screen from the owning profile fragment's
 * activity.
 */
package app.list;

import android.view.View;

import com.pelrano.memedroid.activities.UsersSubscriptionsActivity;

/**
 * Opens the subscriptions list with type 2, transitioning from the count view.
 */
public final class FollowingsClickListener implements View.OnClickListener
{
    public final MyProfileFragment owner;

    public FollowingsClickListener(MyProfileFragment owner)
    {
        this.owner = owner;
   }

   @Override
   public final void onClick(View view)
   {
      MyProfileFragment owner = this.owner;
      // The 2 picks which list that screen shows, and followersContainer is the view the
      // transition starts from.
      UsersSubscriptionsActivity.startWithTransition(owner.getLifecycleActivity(), 2, owner.profileViews.followersContainer);
   }
}
