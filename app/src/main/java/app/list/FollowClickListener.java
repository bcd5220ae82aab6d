/*
 * Handles the follow button on the user profile: a logged-out user is sent to the login screen
 * instead, a click before the profile has loaded is ignored, and otherwise a FollowTask for the
 * loaded profile runs on the main executor.
 */
package app.list;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pelrano.memedroid.LoginActivity;

import app.account.AccountService;
import app.executor.ExecutorProvider;
import app.core.main.executor.TaskExecutors;

public class FollowClickListener implements View.OnClickListener {
    public final UserProfileFragment profile;

    public FollowClickListener(UserProfileFragment userProfileFragment) {
        this.profile = userProfileFragment;
    }

    @Override
    public void onClick(View view) {
        Context context = view.getContext();
        if (!AccountService.Provider.getInstance(context).isLoggedIn()) {
            profile.startActivity(new Intent(context, LoginActivity.class));
            return;
        }

        if (profile.userProfile == null) {
            return;
        }

        profile.new FollowTask(view.getContext(), profile.userProfile)
                .executeOnExecutor(((ExecutorProvider) TaskExecutors.mainExecutor).executor, new Void[0]);
    }
}
