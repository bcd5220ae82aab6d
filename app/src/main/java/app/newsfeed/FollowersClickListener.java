/*
 * Click handler for a follower entry that opens the profile of the user whose name is the entry's
 * message, with no shared-element animation.
 */
package app.newsfeed;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.feed.model.SocialEntry;
import app.util.IntentRouter;
import app.navigation.ActivityNavigator;

public class FollowersClickListener implements View.OnClickListener {
    public final SocialEntry item;
    public final ThumbnailClickListener2 callback;

    public FollowersClickListener(FollowersRenderer renderer, ThumbnailClickListener2 callback, SocialEntry item) {
        this.callback = callback;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        final String userName = item.message;

        FragmentActivity activity = callback.getLifecycleActivity();
        // The callback yields no activity once its fragment is detached; the click is then
        // dropped.
        if (activity == null) {
            return;
        }

        ((ActivityNavigator) IntentRouter.navigator).openUserProfile(activity, userName, null);
    }
}
