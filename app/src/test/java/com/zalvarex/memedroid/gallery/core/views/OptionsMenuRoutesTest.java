package com.zalvarex.memedroid.gallery.core.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.pelrano.memedroid.MasterActivity;
import com.pelrano.memedroid.UserProfileActivity;
import com.zalvarex.memedroidpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import app.account.SignInHelper;
import app.gallery.model.GalleryItem;
import app.gallery.pages.BaseGalleryFragment;
import app.main.Settle;
import app.media.download.ImageDownloadDialog;
import app.share.media.ShareImageTask;
import app.ui.report.ReportImageDialog;
import stubs.backend.Accounts;
import stubs.backend.BackendServer;
import stubs.backend.Items;

import static app.gallery.pages.GalleryScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The item page's options menu: each action runs once the menu has closed, and reaches its screen
 * (save, share, report, the uploader's profile, favourites).
 */
@RunWith(RobolectricTestRunner.class)
public class OptionsMenuRoutesTest {

    private MasterActivity master;
    private BaseGalleryFragment gallery;
    /** Each dialog the gallery showed, by tag: a task's dialog may dismiss itself before it is looked at. */
    private final Map<String, Fragment> shown = new HashMap<>();

    private void tap(View button) throws InterruptedException {
        OptionsMenuController menu = swipeDown(gallery);
        Settle.press(button);
        await(() -> menu.state == OptionsMenuController.STATE_HIDDEN);
        Settle.quiet();
    }

    private Bundle dialogArguments(String tag, Class<?> type) {
        Fragment dialog = shown.get(tag);
        assertNotNull(dialog);
        assertTrue(type.isInstance(dialog));
        return dialog.getArguments();
    }

    @Test
    public void eachActionReachesItsScreen() throws Exception {
        BackendServer server = SignInHelper.freshStart();
        Accounts.User me = SignInHelper.loginAs(server, SignInHelper.newName("menuuser"));
        Items.add(server, 820001, "Menu meme", "menuposter", new String[]{"menu"}, 10, 5, System.currentTimeMillis() / 1000, "en");
        try {
            routes(server, me);
        } finally {
            Items.remove(server, 820001);
        }
    }

    private void routes(BackendServer server, Accounts.User me) throws Exception {
        master = start();
        gallery = gallery(master);
        awaitLoaded(gallery);
        gallery.getFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentAttached(FragmentManager manager, Fragment fragment, Context context) {
                shown.put(fragment.getTag(), fragment);
            }
        }, false);
        GalleryItem item = gallery.getCurrentItem();
        assertEquals(820001L, item.getId());
        String url = server.items.get(item.getId()).getString("url");
        OptionsMenuController.ViewHolder buttons = gallery.viewHolder.optionsMenuController.viewHolder;

        tap(buttons.buttonDownload);
        assertEquals(url, dialogArguments("gallery_download_dialog", ImageDownloadDialog.class).getString("LLoKIk9j78NxvDgMkd"));

        tap(buttons.buttonShare);
        Bundle share = dialogArguments("gallery_share_dialog", ShareImageTask.class);
        assertEquals(url, share.getString("LLoKIk9j78NxvDgMkd"));
        assertEquals("https://www.sharesite.example/share-meme/" + item.getId() + "/" + me.id, share.getString("LokU6H6B4gs2-J5sAds"));

        tap(buttons.buttonReport);
        assertEquals(item.getId(), dialogArguments("OklIKIj89j6G56g56", ReportImageDialog.class).getLong("IkYnhnIK9/3_:gs"));

        tap(buttons.buttonAddFavorite);
        TextView message = gallery.getView().findViewById(R.id.gallery_label_message);
        assertEquals(master.getString(R.string.favorites_message_added_confirmation), message.getText().toString());

        tap(buttons.containerUserProfile);
        Intent profile = shadowOf(master).getNextStartedActivity();
        while (profile != null && !UserProfileActivity.class.getName().equals(profile.getComponent().getClassName())) {
            profile = shadowOf(master).getNextStartedActivity();
        }
        assertNotNull(profile);
        Bundle expected = UserProfileActivity.createIntent(master, "menuposter").getExtras();
        for (String key : expected.keySet()) assertEquals(expected.get(key), profile.getExtras().get(key));
    }
}
