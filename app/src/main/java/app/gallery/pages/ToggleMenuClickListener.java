/*
 * Click listener that flags a pending refresh on the controller and then hides the menu.
 */
package app.gallery.pages;

import android.view.View;

import com.zalvarex.memedroid.gallery.core.views.OptionsMenuController;

public class ToggleMenuClickListener implements View.OnClickListener {

    public final OptionsMenuController controller;


    public ToggleMenuClickListener(OptionsMenuController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(final View view) {
        // The flag is raised before hideMenu runs, so the hide path can already see it.
        controller.pendingRefresh = true;
        controller.hideMenu(true);
    }
}
