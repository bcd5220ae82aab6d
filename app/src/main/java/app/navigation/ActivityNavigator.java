package app.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.dialog.EmptyMarker;

import com.pelrano.memedroid.CommentsActivity;
import com.pelrano.memedroid.ItemDetailGalleryActivity;

/**
 * Opens the app's screens. One instance is shared app-wide; context is the application context it
 * was made with.
 */
public class ActivityNavigator implements EmptyMarker {

    public final Context context;

    public ActivityNavigator(Context context) {
        this.context = context;
    }

    /**
     * Opens the comments of itemId, scrolled to commentId (0 for none), with the same extras that
     * NotificationIntentFactory puts on its comments intent.
     */
    public void openComments(Activity activity, long itemId, long commentId) {
        Intent intent = new Intent(activity, CommentsActivity.class);
        intent.putExtra("OkIumVmg8Ym_3dG", itemId);
        intent.putExtra("OkJjmgODlgK3f9", commentId);
        activity.startActivity(intent);
    }

    /** Intent for the news feed screen. */
    public Intent createNewsFeedIntent(Context context) {
        return new Intent(context, com.pelrano.memedroid.NewsFeedActivity.class);
    }

    public void openItemComments(Activity activity, long itemId, long commentId) {
        openComments(activity, itemId, commentId);
    }

    /**
     * Opens the profile of username; a non-null sharedElement with a transition name animates
     * into the profile.
     */
    public void openUserProfile(Activity activity, String username, android.view.View sharedElement) {
        Intent intent = com.pelrano.memedroid.UserProfileActivity.createIntent(activity, username);
        if (sharedElement != null && androidx.core.view.ViewCompat.getTransitionName(sharedElement) != null) {
            activity.startActivity(intent, androidx.core.app.ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                    sharedElement, androidx.core.view.ViewCompat.getTransitionName(sharedElement)).toBundle());
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Opens the item page of itemId (ItemDetailGalleryActivity). With withHome the main screen is
     * put beneath it, so Back returns there (as for links opened from outside); otherwise the page
     * opens over the caller, sliding up, animating from sharedElement when one is given.
     */
    public void openGallery(Activity activity, long itemId, android.view.View sharedElement, boolean withHome) {
        if (withHome) {
            Intent intent = ItemDetailGalleryActivity.buildIntent(activity, itemId);
            android.app.TaskStackBuilder.create(activity)
                    .addNextIntent(app.paging.util.AuthHolder.homeIntent(activity))
                    .addNextIntent(intent)
                    .startActivities();
        } else {
            ItemDetailGalleryActivity.start(activity, itemId, sharedElement);
        }
    }
}
