/*
 * Shows a single item in the gallery. The item's id is passed as a long extra, and a view from the
 * caller can optionally be animated into the gallery. createInitialFragment builds a
 * BrowseFragment over a one-element list holding that id, and finish reverses the slide-up
 * transition used on launch.
 */
package com.pelrano.memedroid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import android.view.View;

import app.browse.BrowseFragment;
import app.core.main.gallery.ui.pages.GalleryFragment;
import app.drawer.DrawerDestination;
import app.ui.handlers.BaseContentActivity;
import com.zalvarex.memedroidpro.R;

import java.util.Collections;

public class ItemDetailGalleryActivity extends BaseContentActivity implements GalleryFragment.GalleryCallbacks {

    private static final String BUNDLE_KEY_POSITION = "IkI_HgASd2LpO2x";

    public static void start(Activity fromActivity, long itemId, View sharedElement) {

        // With a shared view, a scene transition named by the transition_gallery_item string links
        // it to the gallery; without one, the activity starts with no options.
        fromActivity.startActivity(buildIntent(fromActivity, itemId), sharedElement == null ? null : ActivityOptionsCompat.makeSceneTransitionAnimation(fromActivity, sharedElement, fromActivity.getString(R.string.transition_gallery_item)).toBundle());
        fromActivity.overridePendingTransition(R.anim.in_animation_to_top, R.anim.hold);

    }

    /**
     * Despite the parameter name, the value stored is the item id; createInitialFragment reads it
     * back as one.
     */
    public static Intent buildIntent(Context from, long position) {

        final Intent i = new Intent(from, ItemDetailGalleryActivity.class);
        i.putExtra(BUNDLE_KEY_POSITION, position);
        return i;

    }

    @Override
    public Fragment createInitialFragment() {
        // A missing extra yields id 0.
        final long itemId = getIntent().getLongExtra(BUNDLE_KEY_POSITION, 0L);
        return BrowseFragment.newInstance(Collections.singletonList(itemId), itemId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setTitle(R.string.app_name);
        setNavigationEnabled(false);

    }

    @Override
    public DrawerDestination getInitialDrawerItem() {
        return null;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.hold, R.anim.out_animation_to_bottom);
    }

}
