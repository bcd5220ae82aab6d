/*
 * Wraps the menu's floating action button. It binds the button's image and label and passes root
 * clicks to a replaceable clickListener. hideable tells the menu whether this button shows, fades
 * and hides along with it.
 */
package com.zalvarex.memedroid.gallery.core.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvarex.memedroidpro.R;

public class OptionsMenuFloatingActionViewController implements OptionsMenuController.FloatingActionListener {

    public final View root;

    @BindView(R.id.gallery_options_menu_image_floating_action)
    public ImageView image;
    @BindView(R.id.gallery_options_menu_abel_floating_action)
    public TextView label;
    public View.OnClickListener clickListener;
    public boolean hideable = true;

    public OptionsMenuFloatingActionViewController(View root) {
        this.root = root;
        ButterKnife.bind(this, root);
        // The listener reads clickListener on each click, so it can be replaced or nulled after
        // construction; a null listener makes clicks do nothing.
        this.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }
}
