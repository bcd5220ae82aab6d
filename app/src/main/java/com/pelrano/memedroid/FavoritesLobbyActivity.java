/*
 * Drawer screen for the user's favourites. It hosts a FavoritesFragment, marks FAVORITES as the
 * current drawer destination and opens the favourites gallery when an item is picked.
 */
package com.pelrano.memedroid;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.favorites.ui.FavoritesFragment;
import app.drawer.DrawerDestination;
import app.base.DrawerActivity;

import com.zalvarex.memedroidpro.R;

import java.util.List;

public class FavoritesLobbyActivity extends DrawerActivity implements FavoritesFragment.FavoritesActionListener {

    @Override
    public Fragment createInitialFragment() {
        return new FavoritesFragment();
    }

    @Override
    public DrawerDestination getInitialDrawerItem() {
        return DrawerDestination.FAVORITES;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.favorites);
    }

    /**
     * indexOf boxes selectedItem to a Long and compares by value, and an id that is not in the
     * list gives -1. Example: ids [7, 3, 9] with selectedItem 3 open the gallery at position 1.
     */
    @Override
    public void showItem(List<Long> itemsIds, long selectedItem) {
        // The favourites gallery pages over the same stored ids in the same order.
        FavoritesGalleryActivity.start(this, itemsIds.indexOf(selectedItem));
    }
}
