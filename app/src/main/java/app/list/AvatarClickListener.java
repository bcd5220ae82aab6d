/*
 * Opens the full-size avatar screen when the profile avatar is tapped. It reads the avatar URL,
 * display name and avatar view from the owning UserProfileFragment, then starts
 * FullSizeAvatarActivity with a shared-element transition from that view.
 */
package app.list;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.FullSizeAvatarActivity;

import app.util.IntentRouter;

public class AvatarClickListener implements View.OnClickListener {
    public final UserProfileFragment profile;

    public AvatarClickListener(UserProfileFragment userProfileFragment) {
        this.profile = userProfileFragment;
    }

    @Override
    public void onClick(View view) {
        // The profile is only set after LoadProfileTask succeeds, so taps before then, or on a
        // profile without an avatar, do nothing.
        if (profile.userProfile == null || profile.userProfile.avatarUrl == null) {
            return;
        }
        Activity activity = profile.getLifecycleActivity();

        String avatarUrl = profile.userProfile.avatarUrl;

        ImageView transitionTarget = profile.views.avatarImage;

        String userName = profile.userProfile.displayName;

        Intent intent = new Intent(activity, FullSizeAvatarActivity.class);
        intent.putExtra("kmKKksad8JybRv7S-i1s", avatarUrl);
        intent.putExtra("kmIkHtgTRbTgAxvv7S-i1s", userName);

        // The avatar ImageView is the shared element, and the transition name comes from a string
        // resource that the target activity must also use.
        IntentRouter.startWithTransition(
                activity,
                intent,
                transitionTarget,
                activity.getString(R.string.transition_avatar_full_size));
    }
}
