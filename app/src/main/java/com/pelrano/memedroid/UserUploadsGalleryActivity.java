/*
 * Hosts a WildcardUploadsFragment and passes it three values from the launching intent as fragment
 * arguments: a user name, a user-name pattern and an ad id. The back button is switched on when
 * the activity is created, and closing the activity plays a hold-then-slide-to-bottom transition.
 */
package com.pelrano.memedroid;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.util.ListUtils;
import app.feed.list.WildcardUploadsFragment;
import app.drawer.DrawerDestination;
import app.ui.handlers.BaseContentActivity;

import com.zalvarex.memedroidpro.R;

public class UserUploadsGalleryActivity extends BaseContentActivity {

    @Override
    public Fragment createInitialFragment() {
        // Either string is null if the launching intent lacks that extra, and no default is put in
        // its place here.
        String userName = this.getIntent().getStringExtra(
                "Ljk2JfKgMImiXvMghWgdOp_d");
        String userNameWildcard = this.getIntent().getStringExtra(
                "IkJuJNynUYjG(jFbGljjm<bnh");
        // Falls back to 0 when the intent carries no such extra.
        long adId = this.getIntent().getLongExtra(
                "Ljk2JfKOjYbY2_pJgdOp_d", 0L);

        Fragment fragment = new WildcardUploadsFragment();

        Bundle args = ListUtils.createBundle("Oki(j7H&h98JgCbG", userName, "Mtmug0m4i8nJsqDz2TW5G",
                userNameWildcard);
        args.putLong("irmAxljVafqrv6fIl24u", adId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so this exit animation replaces the default one for the
        // closing activity.
        this.overridePendingTransition(R.anim.hold, R.anim.out_animation_to_bottom);
    }

    @Override
    public DrawerDestination getInitialDrawerItem() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flag is set before updateBackButton so that the refresh sees the button as enabled.
        this.backButtonEnabled = true;

        this.updateBackButton();
    }
}
