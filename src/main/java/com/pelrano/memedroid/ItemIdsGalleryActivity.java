package com.pelrano.memedroid;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.browse.BrowseFragment;
import app.drawer.DrawerDestination;
import core.shared.data.model.convert.arrays.IntentRouter;
import app.ui.handlers.BaseContentActivity;

import com.zalvarex.memedroidpro.R;

import java.util.List;

public class ItemIdsGalleryActivity extends BaseContentActivity {

    public static final int DEFAULT_POSITION = 0;

    public List<Long> itemIds;
    public long itemId;

    @Override
    public Fragment createInitialFragment() {
        // The intent is read only on the first call. Later calls reuse the ids and selection
        // already loaded.
        if (itemIds == null) {
            itemIds = IntentRouter.toLongList(getIntent().getLongArrayExtra("Ok5LnYE0KcWfcdJXLID5TZ"));
            // The selected id defaults to 0 when the extra is absent.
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
        // The back button is enabled only when the screen was not opened from the drawer.
        boolean fromDrawer = getIntent().getBooleanExtra("Kk-LkiMimg2sfagLsd", false);
        if (!fromDrawer) {
            backButtonEnabled = true;
            updateBackButton();
        }
        // Without a title extra, the activity keeps its default title.
        String title = getIntent().getStringExtra("61tNGQg4TsEzK8X1gdXe");
        if(title != null) {
            setTitle(title);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.hold, R.anim.out_animation_to_bottom);
    }
}
