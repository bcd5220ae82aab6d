/*
 * Click listener that calls hideMenu(true) on its OptionsMenuController for any click; the clicked
 * view is ignored.
 */
package app.gallery.pages;

import android.view.View;

import com.zalvarex.memedroid.gallery.core.views.OptionsMenuController;

public class OpenMenuClickListener implements View.OnClickListener {

    public final OptionsMenuController controller;


    public OpenMenuClickListener(OptionsMenuController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(final View view) {
        this.controller.hideMenu(true);
    }
}
