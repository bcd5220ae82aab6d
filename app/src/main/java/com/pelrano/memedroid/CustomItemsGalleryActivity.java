/*
 * Opens a gallery over an explicit array of item ids. The array and a start position from the
 * intent are handed to a BrowseFragment. A back button is shown, and the title is taken from an
 * extra when one is present.
 */
package com.pelrano.memedroid;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.browse.BrowseFragment;
import app.drawer.DrawerDestination;
import app.ui.handlers.BaseContentActivity;

public class CustomItemsGalleryActivity extends BaseContentActivity {

    public static final int DEFAULT_POSITION = 0;

    @Override
    public Fragment createInitialFragment() {
        Intent intent = getIntent();
        long[] items = intent.getLongArrayExtra("ciga_9nQz2F1Zz2mNLJqjS2Uh");
        // A missing position falls back to DEFAULT_POSITION, 0. The array is passed through as it
        // is, so a missing array extra arrives in the bundle as null.
        long position = intent.getLongExtra("ciga_TAnEvKClBufeKAVQbnzL", DEFAULT_POSITION);
        Fragment fragment = new BrowseFragment();
        Bundle bundle = new Bundle();
        bundle.putLongArray("gbif_gIlTBbT2Pk7NqgozXSdw", items);
        bundle.putLong("gbif_X1D1yCN8vCq9SKMdPGKj", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public DrawerDestination getInitialDrawerItem() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backButtonEnabled = true;
        updateBackButton();

        String title = getIntent().getStringExtra("ciga_EYfAiDzsn3Yio88NFCEj");
        // Without the title extra, the title set by the base activity is left unchanged.
        if(title != null) {
            setTitle(title);
        }
    }
}
