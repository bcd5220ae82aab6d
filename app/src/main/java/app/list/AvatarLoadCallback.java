/*
 * Handles the result of the full-size avatar image load: success needs nothing, and failure
 * replaces the image with the reload button.
 */
package app.list;

import android.view.View;

import app.image.load.ImageRequest;

public class AvatarLoadCallback implements ImageRequest.Callback2 {

    public final FullSizeAvatarFragment owner;

    public AvatarLoadCallback(FullSizeAvatarFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError() {
        FullSizeAvatarFragment.AvatarViews views = owner.avatarViews;

        // If the load fails after onDestroyView, avatarViews is null and the failure is ignored.
        if(views == null) {
            return;
        } else {
            views.reloadButton.setVisibility(View.VISIBLE);
            owner.avatarViews.avatarImage.setVisibility(View.INVISIBLE);
        }
    }
}
