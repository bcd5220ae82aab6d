/*
 * Shows an error dialog when the user tries to ignore their own profile. IgnoreUserRunnable posts
 * it after matching the profile name against the session username.
 */
package app.list;

import app.error.ErrorDialogModel;
import app.error.ErrorDisplay;

import com.zalvarex.memedroidpro.R;

/**
 * Runs on the main handler. Does nothing when the fragment's views are gone.
 */
public final class SelfIgnoreErrorRunnable implements Runnable
{
    public final UserProfileFragment user;

    public SelfIgnoreErrorRunnable(UserProfileFragment user)
    {
        this.user = user;
   }

   @Override
   public final void run() {
      UserProfileFragment owner = this.user;
      if(owner.views != null)
      {
         // Reuses the ignore_user title and OK button, shown through the views' presenter cast to
         // ErrorDisplay.
         ErrorDialogModel dialog = new ErrorDialogModel(owner.views.context, 1, 3, R.string.ignore_user, R.string.error_ignore_user_already_ignored_message, R.string.ok);
         ((ErrorDisplay)owner.views.presenter.getPresenter()).showDialog(dialog);
      }
   }
}
