/*
 * Hosts the offline store screen inside the base gallery activity. It is titled with the offline
 * store string and reports the OFFLINE_STORE navigation section.
 */
package com.pelrano.memedroid;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.core.memedroid.gallery.ui.GalleryFragment;
import com.core.memedroid.offlinestore.OfflineStoreFragment;
import com.core.memedroid.ui.navigation.Navigation;
import com.zalvarex.memedroidpro.R;

public class OfflineStoreGalleryActivity extends BaseGalleryActivity implements GalleryFragment.Listener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setTitle(R.string.offline_store);

    }

    @Override
    protected Fragment createFragment() {
        // A new OfflineStoreFragment is created on every call.
        return new OfflineStoreFragment();
    }

    @Override
    protected Navigation.Section getSection() {
        return Navigation.Section.OFFLINE_STORE;
    }

}
