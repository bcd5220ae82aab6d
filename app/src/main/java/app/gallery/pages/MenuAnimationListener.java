/*
 * Drives an OptionsMenuController through one menu animation. It sets the controller's state field
 * at the start and at the end, and on end it makes the menu root visible, along with the floating
 * action view when that is allowed.
 */
package app.gallery.pages;

import android.view.View;
import android.view.animation.Animation;

import com.zalvarex.memedroid.gallery.core.views.OptionsMenuController;
import com.zalvarex.memedroid.gallery.core.views.OptionsMenuFloatingActionViewController;

public class MenuAnimationListener implements Animation.AnimationListener {

    public final OptionsMenuController controller;


    public MenuAnimationListener(OptionsMenuController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        controller.state = 4;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        controller.state = 1;
        controller.viewHolder.root.setVisibility(View.VISIBLE);
        final OptionsMenuController.FloatingActionListener listener = controller.floatingAction;
        if (listener != null) {
            final OptionsMenuFloatingActionViewController floatingController =
                    (OptionsMenuFloatingActionViewController) listener;
            // The floating listener must be an OptionsMenuFloatingActionViewController or the cast
            // throws. Its root is shown only when hideable is set and is left as it is otherwise.
            if (floatingController.hideable) {
                floatingController.root.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // NOOP
    }
}
