package com.pelrano.memedroid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.core.memedroid.favorites.FavoritesGalleryFragment;
import com.core.memedroid.gallery.ui.GalleryFragment;
import com.core.memedroid.ui.navigation.Navigation;
import com.zalvarex.memedroidpro.R;

public class FavoritesGalleryActivity extends BaseGalleryActivity implements GalleryFragment.Listener {

    private static final String BUNDLE_KEY_POSITION = "Ik9K89gXbKDgHkdG";

    /**
     * Opens with a slide-up transition. finish() plays the reverse.
     */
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
    protected Fragment createFragment() {
        // A missing position extra falls back to 0.
        return FavoritesGalleryFragment.newInstance(this, getIntent().getIntExtra(BUNDLE_KEY_POSITION, 0));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The title comes from a fixed resource, and navigation is turned off while viewing
        // favorites.
        setTitle(R.string.favorites);
        setNavigationEnabled(false);

    }

    @Override
    protected Navigation.Section getSection() {
        // Unlike the custom and detail galleries, this screen reports a section.
        return Navigation.Section.FAVORITES;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.hold, R.anim.out_animation_to_bottom);
    }

}
