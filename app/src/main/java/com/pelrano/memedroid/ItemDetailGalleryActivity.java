package com.pelrano.memedroid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.core.memedroid.gallery.ui.GalleryFragment;
import com.core.memedroid.gallery.ui.detail.ItemDetailGalleryFragment;
import com.core.memedroid.ui.navigation.Navigation;
import com.core.memedroid.util.ActivityTransitions;
import com.zalvarex.memedroidpro.R;

public class ItemDetailGalleryActivity extends BaseGalleryActivity implements GalleryFragment.Listener {

    private static final String BUNDLE_KEY_POSITION = "IkI_HgASd2LpO2x";

    public static void start(Activity fromActivity, long itemId, View sharedElement) {

        // The shared view is handed over under the transition_gallery_item name. The slide-up
        // animation is then applied to the launch.
        ActivityTransitions.startWithSharedElement(fromActivity, buildIntent(fromActivity, itemId), sharedElement, fromActivity.getString(R.string.transition_gallery_item));
        fromActivity.overridePendingTransition(R.anim.in_animation_to_top, R.anim.hold);

    }

    /**
     * Despite its name, this parameter carries the item id passed to start. It is stored as a long
     * extra.
     */
    private static Intent buildIntent(Context from, long position) {

        final Intent i = new Intent(from, ItemDetailGalleryActivity.class);
        i.putExtra(BUNDLE_KEY_POSITION, position);
        return i;

    }

    @Override
    protected Fragment createFragment() {
        // The value must be read as a long. Reading it with getIntExtra would return the default,
        // because the stored type does not match.
        return ItemDetailGalleryFragment.newInstance(this, getIntent().getLongExtra(BUNDLE_KEY_POSITION, 0L));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setTitle(com.belvovik.mobileads.R.string.app_name);
        setNavigationEnabled(false);

    }

    @Override
    protected Navigation.Section getSection() {
        // This screen belongs to no navigation section.
        return null;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.hold, R.anim.out_animation_to_bottom);
    }

}
