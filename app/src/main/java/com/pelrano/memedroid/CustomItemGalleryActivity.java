/*
 * Opens a full-screen gallery over a list of items supplied by the caller, carrying the list,
 * start position and title to the new activity as Intent extras. startGallery builds the Intent,
 * cutting long lists down to a window of items and shifting the start position to match, then
 * launches with a slide-up transition. onCreate applies the title. createInitialFragment reads the
 * items and position back from the Intent on its first call and hands the item ids to a
 * BrowseFragment. finish plays the matching slide-down transition.
 */
package com.pelrano.memedroid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import app.browse.BrowseFragment;
import app.core.main.gallery.ui.pages.GalleryFragment;
import com.core.memedroid.gallery.ui.ItemListSerializer;
import app.drawer.DrawerDestination;
import app.feed.data.Item;
import app.ui.handlers.BaseContentActivity;
import com.zalvarex.memedroidpro.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomItemGalleryActivity extends BaseContentActivity implements GalleryFragment.GalleryCallbacks {

    /**
     * Extra keys written by buildIntent and read by getPosition, loadItems and onCreate; both
     * sides must use the same constant.
     */
    private static final String BUNDLE_KEY_ITEMS = "OkIKyuMNiXjmngER8xD";
    private static final String BUNDLE_KEY_POSITION = "Lk8J66dGHLL-Dg2";
    private static final String BUNDLE_KEY_TITLE = "LjkMImiXvMghWgdOp_d";

    /**
     * Null until createInitialFragment first loads them from the Intent, and reused on every later
     * call.
     */
    private List<Item> items;
    private int position;

    public static void startGallery(Activity fromActivity, List<Item> items, int startPosition, String title) {

        final Intent i = buildIntent(fromActivity, items, startPosition, title);

        launchWithIntent(fromActivity, i);

    }

    private static Intent buildIntent(Context fromContext, List<Item> items, int startPosition, String title) {

        final Intent i = new Intent(fromContext, CustomItemGalleryActivity.class);
        // Limit the list to a window of 100 items around the start position
        if(items.size() > 100) {
            // Centres the window on the start position where possible: with 300 items and start
            // 200, the window is 150..250 and the new start is 50; with start 10, the window is
            // 0..100 and the start stays 10.
            int startIndex = Math.max(0, startPosition - 50);
            int endIndex = Math.min(items.size(), startIndex + 100);
            startPosition -= startIndex;
            items = items.subList(startIndex, endIndex);
        }
        i.putExtra(BUNDLE_KEY_ITEMS, new ItemListSerializer(fromContext).serialize(items));
        i.putExtra(BUNDLE_KEY_POSITION, startPosition);
        i.putExtra(BUNDLE_KEY_TITLE, title);
        return i;
    }

    private static void launchWithIntent(Activity fromActivity, Intent i) {

        // A null Intent still launches the gallery, but with no extras, so loadItems returns an
        // empty list and getPosition returns 0.
        if(i == null) {
            i = new Intent(fromActivity, CustomItemGalleryActivity.class);
        } else {
            i.setClass(fromActivity, CustomItemGalleryActivity.class);
        }

        fromActivity.startActivity(i);
        // Slide-in paired with the slide-out in finish.
        fromActivity.overridePendingTransition(R.anim.in_animation_to_top, R.anim.hold);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setNavigationEnabled(false);
        final String title = getIntent().getStringExtra(BUNDLE_KEY_TITLE);
        if(title != null) {
            setTitle(title);
        }

    }

    private int getPosition() {
        return getIntent().getIntExtra(BUNDLE_KEY_POSITION, 0);
    }

    private List<Item> loadItems() {

        final String itemsAsString = getIntent().getStringExtra(BUNDLE_KEY_ITEMS);
        if(itemsAsString == null) {
            return Collections.emptyList();
        }

        // Preloading during deserialisation follows isPreloadEnabled, which subclasses may
        // override.
        final ItemListSerializer itemsService = new ItemListSerializer(getApplicationContext());
        return itemsService.deserialize(itemsAsString, isPreloadEnabled());

    }

    protected boolean isPreloadEnabled() {
        return false;
    }

    @Override
    public DrawerDestination getInitialDrawerItem() {
        return null;
    }

    @Override
    public Fragment createInitialFragment() {

        // The Intent is parsed only once per activity instance, however often the fragment is
        // recreated.
        if(items == null) {

            items = loadItems();
            position = getPosition();

        }

        // The gallery pages over the items' ids, starting at the item at position (the first one
        // when the position is out of range).
        final List<Long> ids = new ArrayList<>();
        for (Item item : items) {
            ids.add(item.id);
        }
        return BrowseFragment.atPosition(ids, position);

    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the closing animation replaces the default one.
        overridePendingTransition(R.anim.hold, R.anim.out_animation_to_bottom);
    }

}
