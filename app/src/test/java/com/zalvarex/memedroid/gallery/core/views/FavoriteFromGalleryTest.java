package com.zalvarex.memedroid.gallery.core.views;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pelrano.memedroid.MasterActivity;
import com.pelrano.memedroid.framework.App;
import com.zalvarex.memedroidpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.account.SignInHelper;
import app.gallery.pages.BaseGalleryFragment;
import app.main.Settle;
import favorites.sync.FavoritesSyncTest;
import sync.queue.SyncManager;
import sync.queue.model.ItemId;
import sync.queue.model.ItemIdState;

import static app.gallery.pages.GalleryScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The item page's options menu adds and removes the shown item as a favourite. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteFromGalleryTest {

    @Test
    public void addAndRemoveFavouriteFromTheMenu() throws Exception {
        stubs.backend.BackendServer server = SignInHelper.freshStart();
        FavoritesSyncTest.freshSync();
        SignInHelper.loginAs(server, SignInHelper.newName("fan"));
        SyncManager sync = App.instance.appComponent.syncManager();
        MasterActivity master = start();
        BaseGalleryFragment gallery = gallery(master);
        awaitLoaded(gallery);
        long id = gallery.getCurrentItem().getId();
        OptionsMenuController menu = gallery.viewHolder.optionsMenuController;
        TextView message = gallery.galleryViewHolder.messageBar.textView.get();

        tap(gallery, menu.viewHolder.buttonAddFavorite);
        assertTrue(await(() -> sync.isStored(id)));
        assertEquals(master.getString(R.string.favorites_message_added_confirmation), message.getText().toString());

        tap(gallery, menu.viewHolder.buttonRemoveFavorite);
        assertTrue(await(() -> !sync.isStored(id)));
        assertEquals(master.getString(R.string.favorites_message_removed_confirmation), message.getText().toString());

        // Above 5000 stored favourites an add is refused with its message.
        ItemIdState full = sync.getStoredIds();
        for (long i = 0; i < 5001; i++) full.addItem(new ItemId(500000 + i, i), 0);
        tap(gallery, menu.viewHolder.buttonAddFavorite);
        assertEquals(master.getString(R.string.favorites_max_favs_limit_reached_message), message.getText().toString());
        assertFalse(sync.isStored(id));
    }

    @Test
    public void addingNeedsALogin() throws Exception {
        SignInHelper.freshStart();
        FavoritesSyncTest.freshSync();
        MasterActivity master = start();
        BaseGalleryFragment gallery = gallery(master);
        awaitLoaded(gallery);
        OptionsMenuController menu = gallery.viewHolder.optionsMenuController;
        tap(gallery, menu.viewHolder.buttonAddFavorite);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(master.getString(R.string.gallery_login_required_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    private static void tap(BaseGalleryFragment gallery, View button) throws InterruptedException {
        OptionsMenuController menu = swipeDown(gallery);
        // The menu shows add or remove once the last change has reached the item's page.
        await(button::isShown);
        Settle.press(button);
        await(() -> menu.pendingGalleryAction == null);
    }
}
