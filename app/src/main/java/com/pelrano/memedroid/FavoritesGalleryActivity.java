/*
 * Opens the gallery over the items stored through the sync manager, starting at a position passed
 * in the Intent. start builds the Intent and plays a slide-up transition. createInitialFragment
 * reads the position, defaulting to 0, and builds a BrowseFragment over the stored ids.
 * getInitialDrawerItem ties the screen to the favourites drawer entry, and finish plays the
 * reverse transition.
 */
package com.pelrano.memedroid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import app.browse.BrowseFragment;
import app.core.main.gallery.ui.pages.GalleryFragment;
import app.drawer.DrawerDestination;
import app.ui.handlers.BaseContentActivity;
import b.f.m.factories.ComponentHolder;
import com.zalvarex.memedroidpro.R;

import java.util.ArrayList;
import java.util.List;

import sync.queue.model.ItemId;

public class FavoritesGalleryActivity extends BaseContentActivity implements GalleryFragment.GalleryCallbacks {

    private static final String BUNDLE_KEY_POSITION = "Ik9K89gXbKDgHkdG";

    public static void start(Activity fromActivity, int position) {
        fromActivity.startActivity(buildIntent(fromActivity, position));
        fromActivity.overridePendingTransition(R.anim.in_animation_to_top, R.anim.hold);
    }

    private static Intent buildIntent(Context from, int position) {

        final Intent i = new Intent(from, FavoritesGalleryActivity.class);
        i.putExtra(BUNDLE_KEY_POSITION, position);
        return i;

    }

    @Override
    public Fragment createInitialFragment() {
        // An Intent without the position extra opens the gallery at the first item.
        return newFavoritesGallery(getIntent().getIntExtra(BUNDLE_KEY_POSITION, 0));
    }

    /**
     * The gallery over the stored favourites, in the favourites grid's order, opened at position
     * (the first one when the position is out of range).
     */
    private Fragment newFavoritesGallery(int position) {
        final List<Long> ids = new ArrayList<>();
        // The application context must implement ComponentHolder, or the cast throws. The stored
        // ids are read anew each time the fragment is created, keeping each ItemId's itemId in the
        // order returned.
        for (ItemId id : ((ComponentHolder) getApplicationContext()).getAppComponent().syncManager().getStoredIds().toList()) {
            ids.add(id.itemId);
        }
        return BrowseFragment.atPosition(ids, position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setTitle(R.string.favorites);
        setNavigationEnabled(false);

    }

    @Override
    public DrawerDestination getInitialDrawerItem() {
        return DrawerDestination.FAVORITES;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.hold, R.anim.out_animation_to_bottom);
    }

}
