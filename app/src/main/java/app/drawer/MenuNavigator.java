/*
 * Turns drawer destinations into screen changes for one FragmentActivity. navigate sends seven
 * destinations to the dispatcher with a numeric code through runIfLoggedIn. The dispatcher is a
 * MenuCommandHandler whose performAction maps that code back to the same destination and calls
 * openScreen. All other destinations go straight to openScreen. openScreen either starts an
 * activity, usually with the transition animation turned off, or adds a ModerationFragment. The
 * offline store has a second gate in AppController.canUseOfflineStore and shows a GoProDialog when
 * that check fails.
 */
package app.drawer;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.MasterActivity;
import com.pelrano.memedroid.MemefactoryActivity;
import com.pelrano.memedroid.MyAccountActivity;
import com.pelrano.memedroid.NewsFeedActivity;
import com.pelrano.memedroid.RankingActivity;
import com.pelrano.memedroid.SearchActivity;
import com.pelrano.memedroid.StoreActivity;
import com.pelrano.memedroid.UploadActivity;
import com.pelrano.memedroid.UploadZoneActivity;
import com.pelrano.memedroid.settings.SettingsActivity;

import app.paging.util.AuthHolder;
import app.dialog2.GoProDialog;
import app.main.AppComponent;
import app.main.AppController;
import app.ui.listing.LoginRequiredAction;
import report.ModerationFragment;

public class MenuNavigator implements Navigator {

   public final FragmentActivity activity;
   public final LoginRequiredAction dispatcher;
   public final Context appContext;

   public MenuNavigator(FragmentActivity activity) {
      // The application context is kept so that intents built in openScreen and startClass do not
      // hold the activity. Starting them still goes through the activity.
      this.appContext = activity.getApplicationContext();
      this.activity = activity;
      // The handler receives this navigator, so the two objects reference each other and belong to
      // the same activity.
      dispatcher = new MenuCommandHandler(this, activity);
   }

   @Override
   public void navigate(DrawerDestination dest) {
      // The codes passed here must stay in step with the switch in
      // MenuCommandHandler.performAction. A mismatch would open the wrong screen after the login
      // check.
      switch (dest) {
         case OFFLINE_STORE:
            AppController controller = (AppController) AppComponent.ComponentHolder.getInstance(appContext);
            // When the store is allowed, it still goes through the login check with code 4. When
            // it is not, the tag lookup stops repeated taps from stacking several GoProDialogs.
            if (controller.canUseOfflineStore()) {
               dispatcher.runIfLoggedIn(4, null);
            } else if (fragmentManager().findFragmentByTag("LojTg5gg5BG78x_d") == null) {
               new GoProDialog().show(fragmentManager(), "LojTg5gg5BG78x_d");
            }
            break;
         case UPLOAD_ZONE: dispatcher.runIfLoggedIn(5, null); break;
         case FAVORITES: dispatcher.runIfLoggedIn(3, null); break;
         case CHAT: dispatcher.runIfLoggedIn(7, null); break;
         case MY_ACCOUNT: dispatcher.runIfLoggedIn(1, null); break;
         case MY_SUBSCRIPTIONS: dispatcher.runIfLoggedIn(6, null); break;
         case MODERATION: dispatcher.runIfLoggedIn(2, null); break;
         // Any destination not listed above opens at once, with no login check.
         default: openScreen(dest); break;
      }
   }

   public final FragmentManager fragmentManager() {
      return activity.getSupportFragmentManager();
   }

   public void openScreen(DrawerDestination dest) {
      // Cases are DrawerDestination ordinals.
      switch (dest.ordinal()) {
         case 1:
            UploadActivity.launch(activity, null);
            break;
         // Cases 2 to 6 restart MasterActivity with an int argument and then record the opened
         // section through AuthHolder. The other MasterActivity cases do not record it.
         case 2: {
            Intent i = MasterActivity.createRestartIntent(appContext, 1);
            startWithTransition(i);
            AuthHolder.recordSectionOpened(appContext, dest);
            break;
         }
         case 3: {
            Intent i = MasterActivity.createRestartIntent(appContext, 2);
            startWithTransition(i);
            AuthHolder.recordSectionOpened(appContext, dest);
            break;
         }
         case 4: {
            Intent i = MasterActivity.createRestartIntent(appContext, 3);
            startWithTransition(i);
            AuthHolder.recordSectionOpened(appContext, dest);
            break;
         }
         case 5: {
            Intent i = MasterActivity.createRestartIntent(appContext, 4);
            startWithTransition(i);
            AuthHolder.recordSectionOpened(appContext, dest);
            break;
         }
         case 6: {
            Intent i = MasterActivity.createRestartIntent(appContext, 5);
            startWithTransition(i);
            AuthHolder.recordSectionOpened(appContext, dest);
            break;
         }
         // Same restart as above, but the opened section is not recorded.
         case 7: {
            Intent i = MasterActivity.createRestartIntent(appContext, 8);
            startWithTransition(i);
            break;
         }
         case 8: {
            Intent i = MasterActivity.createRestartIntent(appContext, 9);
            startWithTransition(i);
            break;
         }
         case 9: {
            Intent i = MasterActivity.createRestartIntent(appContext, 10);
            startWithTransition(i);
            break;
         }
         // This case adds a ModerationFragment with no container instead of starting an activity.
         // The tag lookup keeps a second copy from being added when a copy is already attached.
         // commitAllowingStateLoss lets the add go ahead even after the activity has saved its
         // state, at the cost that the add may be lost on restore.
         case 10: {
            FragmentManager fm = fragmentManager();
            if (fm.findFragmentByTag("K9J7ngDbjDgH") == null) {
               ModerationFragment f = new ModerationFragment();
               FragmentManager fm2 = fragmentManager();
               FragmentTransaction ft = fm2.beginTransaction();
               ft.add(f, "K9J7ngDbjDgH");
               ft.commitAllowingStateLoss();
            }
            break;
         }
         case 11: {
            Intent i = MasterActivity.createRestartIntent(appContext, 6);
            startWithTransition(i);
            break;
         }
         // This case starts a fresh task with the activity as context. It does not call
         // overridePendingTransition, so the system's default animation plays.
         case 12: {
            Activity a = activity;
            a.startActivity(Intent.makeRestartActivityTask(
                new ComponentName(a, RankingActivity.class)
            ));
            break;
         }
         case 13: {
            Intent i = MasterActivity.createRestartIntent(appContext, 11);
            startWithTransition(i);
            break;
         }
         // Cases 14 to 17 clear the task and restart it on the given activity.
         case 14: startClass(StoreActivity.class, true); break;
         case 15: startClass(UploadZoneActivity.class, true); break;
         case 16: startClass(MemefactoryActivity.class, true); break;
         case 17: startClass(MyAccountActivity.class, true); break;
         case 18: {
            Activity a = activity;
            a.startActivity(new Intent(a, NewsFeedActivity.class));
            // Unlike the other cases, the news feed opens with a slide-in animation while the
            // current screen holds still.
            a.overridePendingTransition(R.anim.in_animation_to_top, R.anim.hold);
            break;
         }
         case 19: {
            Activity a = activity;
            a.startActivity(new Intent(a, SearchActivity.class));
            a.overridePendingTransition(0, 0);
            break;
         }
         // Settings opens on top of the current task rather than restarting it.
         case 20: startClass(SettingsActivity.class, false); break;
         default:
            break;
      }
   }

   /**
    * Calling overridePendingTransition(0, 0) right after startActivity turns off both the enter
    * and exit animations for this switch.
    */
   public final void startWithTransition(Intent i) {
      Activity a = activity;
      a.startActivity(i);
      a.overridePendingTransition(0, 0);
   }

   /**
    * When restart is true, makeRestartActivityTask builds an intent that clears the current task
    * and roots it at cls. When restart is false, a plain explicit intent is used.
    */
   public final void startClass(Class<?> cls, boolean restart) {
      Context c = appContext;
      Intent i;
      if (restart) {
         i = Intent.makeRestartActivityTask(new ComponentName(c, cls));
      } else {
         i = new Intent(c, cls);
      }
      startWithTransition(i);
   }

}
