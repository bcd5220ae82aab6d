/*
 * Handles a request to ignore the viewed profile's user, and does nothing at all when no network
 * is available.
 */
package app.list;

import android.content.Context;

import app.account.AccountService;
import app.account.UserSession;
import app.auth.model.LoginResult2;
import app.core.main.executor.TaskExecutors;
import app.executor.ExecutorProvider;
import app.ignore.RalbeRaComponent;
import app.ignore.RalbeRaManager;
import app.util.IntentRouter;

import com.pelrano.memedroid.RalbeRaActivity;

public final class IgnoreUserRunnable implements Runnable {

   public final UserProfileFragment user;
   public final Context context;

   public IgnoreUserRunnable(UserProfileFragment user, Context context) {
      this.user = user;
      this.context = context;
   }

   @Override
   public final void run() {
      UserProfileFragment owner = this.user;
      Context context = this.context;
      if(IntentRouter.isNetworkAvailable(context))
      {
         LoginResult2 session = AccountService.Provider.getInstance(context).getSession();
         // Compared ignoring case, so viewing "Bob" while signed in as "bob" counts as the user's
         // own profile and posts the self-ignore error on the main handler.
         if (owner.username.equalsIgnoreCase(((UserSession)session).getUsername()))
         {
             ((ExecutorProvider) TaskExecutors.mainExecutor).mainHandler.post(new SelfIgnoreErrorRunnable(owner));
         } else
         {
            // A name already on the ignore list posts the already-ignored error on the main
            // handler; any other name opens RalbeRaActivity for that user from the fragment's
            // activity.
            if (!((RalbeRaManager)RalbeRaComponent.ManagerHolder.getInstance(context)).isIgnored(owner.username))
            {
               RalbeRaActivity.launch(owner.getLifecycleActivity(), owner.username);
            } else
            {
               ((ExecutorProvider) TaskExecutors.mainExecutor).mainHandler.post(new AlreadyIgnoredErrorRunnable(owner));
            }
         }
      }
   }
}
