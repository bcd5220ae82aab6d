/*
 * Opens a gallery for one tag. The tag arrives as an intent extra, is kept in a field and is
 * handed to a TagGalleryFragment as its argument. The screen shows a back button and names no
 * drawer destination.
 */
package com.pelrano.memedroid;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.selvolor.TagGalleryFragment;
import app.drawer.DrawerDestination;
import app.ui.handlers.BaseContentActivity;

public class ByTagGalleryActivity extends BaseContentActivity {

    public static final int DEFAULT_POSITION = 0;

    public String tag;

    @Override
    public Fragment createInitialFragment() {
        String tag = this.tag;
        Fragment fragment = new TagGalleryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("btg_Ik8J7Sd_2flP", tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public DrawerDestination getInitialDrawerItem() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This is read before super.onCreate, so the field is already set if the base class builds
        // the initial fragment inside its own onCreate.
        tag = getIntent().getStringExtra("btga_Ki_f-PlgAd2TsaA_f4");
        super.onCreate(savedInstanceState);
        backButtonEnabled = true;
        updateBackButton();
    }
}
