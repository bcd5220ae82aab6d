/*
 * Looks up the floating action controller's image and label by id under the source view, in
 * ButterKnife's binding form. Utils.findRequiredViewAsType throws when a view is missing or has
 * the wrong type, so both ids must exist in the layout.
 */
package com.zalvarex.memedroid.gallery.core.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvarex.memedroidpro.R;

public class OptionsMenuFloatingActionViewController_ViewBinding implements Unbinder {
    @UiThread
    public OptionsMenuFloatingActionViewController_ViewBinding(OptionsMenuFloatingActionViewController controller,
            View source) {
        controller.image = Utils.findRequiredViewAsType(source, R.id.gallery_options_menu_image_floating_action, "field 'image'", ImageView.class);
        controller.label = Utils.findRequiredViewAsType(source, R.id.gallery_options_menu_abel_floating_action, "field 'label'", TextView.class);
    }

    @Override
    public void unbind() {
        // The bound views are not released.
    }
}
