package com.pelrano.memedroid.views.widgets;

import android.view.View;
import android.widget.TextView;

import com.pelrano.memedroid.Host;
import com.pelrano.memedroid.MasterActivity;
import com.zalvarex.memedroidpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.account.AccountService;
import app.account.SignInHelper;
import app.main.Settle;
import stubs.backend.Accounts;
import stubs.backend.BackendServer;
import stubs.backend.Profiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The drawer's account header follows login and logout: name, status and avatar, or the login prompt. */
@RunWith(RobolectricTestRunner.class)
public class DrawerAccountHeaderTest {

    @Test
    public void headerShowsAccountAfterLoginAndPromptAfterLogout() throws Exception {
        BackendServer server = Host.start();
        String me = SignInHelper.newName("drawer");
        Accounts.of(server).addUser(me, me + "@mail.example", SignInHelper.PASSWORD);
        Profiles.of(server).setStatus(me, "on the drawer");
        Profiles.of(server).setAvatar(me, BackendServer.placeholderPng(3));
        MasterActivity master = Robolectric.buildActivity(MasterActivity.class).setup().get();
        DrawerMyAccountInfo header = master.appDrawer.viewHolder.drawerMyAccountInfo;
        assertEquals(View.VISIBLE, header.views.loggedOutContainer.getVisibility());

        AccountService service = AccountService.Provider.getInstance(master);
        assertTrue(service.login(me, SignInHelper.PASSWORD).isOk());
        assertTrue(Settle.until(() -> header.currentUser != null));
        assertEquals(View.VISIBLE, header.views.loggedInContainer.getVisibility());
        assertEquals(me, header.views.usernameLabel.getText().toString());
        assertEquals("on the drawer", ((TextView) master.findViewById(R.id.app_drawer_label_status)).getText().toString());
        assertEquals(Profiles.of(server).avatarUrlOf(me).replace(".png", "_thumb_s.png"), header.currentUser.getAvatarThumbnailUrl());
        assertTrue(Settle.until(() -> header.views.avatarImage.getDrawable() != null && !header.useDefaultAvatar));

        // The app logs out off the main thread (the chat store is cleared with the session).
        Thread logout = new Thread(service::logout);
        logout.start();
        logout.join();
        assertTrue(Settle.until(() -> header.views.loggedOutContainer.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, header.views.loggedInContainer.getVisibility());
    }
}
