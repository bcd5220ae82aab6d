/*
 * Click listener that records its Tag as the controller's pending tag and then hides the menu.
 */
package app.gallery.pages;

import android.view.View;

import app.item.model.Tag;
import com.zalvarex.memedroid.gallery.core.views.OptionsMenuController;

public class SelectItemClickListener implements View.OnClickListener {

    public final OptionsMenuController controller;
    public final Tag item;


    public SelectItemClickListener(OptionsMenuController controller, Tag item) {
        this.controller = controller;
        this.item = item;
    }

    @Override
    public void onClick(final View view) {
        // Set before hideMenu so that anything the hide triggers already sees the chosen tag.
        controller.pendingTag = item;
        controller.hideMenu(true);
    }
}
