/*
 * Shows an avatar at full size by reading its URL and title from the launching intent, keeping
 * them in fields, and handing both to a new FullSizeAvatarFragment as its arguments.
 */
package com.pelrano.memedroid;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.list.FullSizeAvatarFragment;
import app.util.ListUtils;
import app.base.ContentActivity;

public class FullSizeAvatarActivity extends ContentActivity {

    public static final int DEFAULT_ID = 0;

    /**
     * Both fields stay null until createInitialFragment runs, and are overwritten on each call.
     */
    public String avatarUrl;
    public String avatarTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Fragment createInitialFragment() {
        // Both extras are forwarded under the same keys they arrived with. Either may be null.
        avatarUrl = getIntent().getStringExtra("kmKKksad8JybRv7S-i1s");
        avatarTitle = getIntent().getStringExtra("kmIkHtgTRbTgAxvv7S-i1s");
        Bundle params =
                ListUtils.bundleOf("kmKKksad8JybRv7S-i1s", avatarUrl,
                                   "kmIkHtgTRbTgAxvv7S-i1s", avatarTitle);
        Fragment fragment = new FullSizeAvatarFragment();
        fragment.setArguments(params);
        return fragment;
    }
}
