/*
 * Follows an options menu's closing animation. When the animation starts, the controller's state
 * becomes 2. When it ends, the menu root is hidden, the state becomes 3, and any pending menu
 * action is dispatched. A hideable floating action view is hidden as well.
 */
package app.gallery.pages;

import android.view.View;
import android.view.animation.Animation;

import com.zalvarex.memedroid.gallery.core.views.OptionsMenuController;
import com.zalvarex.memedroid.gallery.core.views.OptionsMenuFloatingActionViewController;

public class OptionsMenuAnimationListener implements Animation.AnimationListener {

   public final OptionsMenuController controller;

   public OptionsMenuAnimationListener (OptionsMenuController controller) {
      this.controller = controller;
   }

   @Override
   public void onAnimationStart (Animation animation) {
      controller.state = 2;
   }

   @Override
   public void onAnimationEnd (Animation animation) {
      controller.viewHolder.root.setVisibility(View.GONE);
      controller.state = 3;
      controller.dispatchPendingAction();

      // Only a floating action view marked hideable is hidden; any other one stays visible.
      if (controller.floatingAction != null) {
         OptionsMenuFloatingActionViewController fab = (OptionsMenuFloatingActionViewController) controller.floatingAction;
         if (fab.hideable) {
            fab.root.setVisibility(View.GONE);
         }
      }
   }

   @Override
   public void onAnimationRepeat (Animation animation) {
   }
}
