/*
 * Gallery over a list of item ids with one selected item. Callers build the intent with
 * createIntent or start. On its first call, createInitialFragment reads the ids and the selected
 * id from the intent into fields and builds a BrowseFragment from them. The screen slides up from
 * the bottom when started and back down when it finishes.
 */
package com.pelrano.memedroid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.browse.BrowseFragment;
import app.drawer.DrawerDestination;
import app.util.IntentRouter;
import app.ui.handlers.BaseContentActivity;

import com.zalvarex.memedroidpro.R;

import java.util.List;

public class ItemIdsGalleryActivity extends BaseContentActivity {

    public static final int DEFAULT_POSITION = 0;

    public List<Long> itemIds;
    public long itemId;

    /** An intent for the gallery on the single item itemId. */
    public static Intent createIntent(Context context, long itemId) {
        Intent intent = new Intent(context, ItemIdsGalleryActivity.class);
        // The same id goes in both as the one-element list and as the selected item, so the list
        // holds only the item that is also selected.
        intent.putExtra("Ok5LnYE0KcWfcdJXLID5TZ", new long[]{itemId});
        intent.putExtra("6XKBKt5tW3idc8ppDvPR", itemId);
        return intent;
    }

    /** Opens the gallery on the single item itemId, sliding up from the bottom. */
    public static void start(Activity activity, long itemId) {
        activity.startActivity(createIntent(activity, itemId));
        activity.overridePendingTransition(R.anim.in_animation_to_top, R.anim.hold);
    }

    @Override
    public Fragment createInitialFragment() {
        // The intent is read only while itemIds is null. Later calls reuse the stored list and id.
        if (itemIds == null) {
            itemIds = IntentRouter.toLongList(getIntent().getLongArrayExtra("Ok5LnYE0KcWfcdJXLID5TZ"));
            // The selected id defaults to DEFAULT_POSITION, 0, when the extra is missing.
            itemId = getIntent().getLongExtra("6XKBKt5tW3idc8ppDvPR", DEFAULT_POSITION);
        }
        return BrowseFragment.newInstance(itemIds, itemId);
    }

    @Override
    public DrawerDestination getInitialDrawerItem() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A screen opened from the drawer gets no back button. The flag defaults to false, so any
        // other launch shows one.
        boolean fromDrawer = getIntent().getBooleanExtra("Kk-LkiMimg2sfagLsd", false);
        if (!fromDrawer) {
            backButtonEnabled = true;
            updateBackButton();
        }
        String title = getIntent().getStringExtra("61tNGQg4TsEzK8X1gdXe");
        if(title != null) {
            setTitle(title);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // This mirrors start: the screen below holds still while this one slides out toward the
        // bottom.
        overridePendingTransition(R.anim.hold, R.anim.out_animation_to_bottom);
    }
}
