/*
 * Signs a new user in on the stub backend, then seeds a status, one item and one follower for
 * them. Only after that does it open My account from the drawer header. It checks the profile
 * labels, the action bar title, the pager's tab titles and the account menu's link to the
 * ignored-users screen. Each step reads state left by the one before, so the seeding has to come
 * before the drawer tap.
 */
package com.pelrano.memedroid;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalvarex.memedroidpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.account.SignInHelper;
import app.main.Settle;
import stubs.backend.BackendServer;
import stubs.backend.Items;
import stubs.backend.Profiles;
import stubs.backend.Social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My account, from the drawer header: the user's profile (get_user_profile), its tabs and the account menu. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountScreenTest {

    @Test
    public void drawerHeaderOpensMyAccountWithProfileTabsAndMenu() throws Exception {
        BackendServer server = Host.start();
        String me = SignInHelper.newName("acct");
        SignInHelper.loginAs(server, me);
        Profiles.of(server).setStatus(me, "making memes");
        // The points label is later expected to read "40", the second of the two counts passed
        // here, not 42. The timestamp is the current time in seconds.
        Items.add(server, 880001, "Mine", me, new String[0], 42, 40, System.currentTimeMillis() / 1000, "en");
        // This single follow is what makes the followers count below read "1".
        Social.of(server).follow("coder", me);

        Intent intent = SocialScreens.fromDrawer(m -> m.findViewById(R.id.app_drawer_container_header).performClick());
        SocialScreens.assertStarted(intent, MyAccountActivity.class);
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class, intent).setup().get();
        TextView name = account.findViewById(R.id.my_profile_label_username);
        // This is the only wait in the test: it polls until the username label shows the signed-in
        // name. The checks after it read the labels directly.
        assertTrue(Settle.until(() -> me.equals(name.getText().toString())));
        assertEquals(me, account.getSupportActionBar().getTitle().toString());
        assertEquals("making memes", text(account, R.id.my_profile_label_status));
        assertEquals("40", text(account, R.id.my_profile_label_points));
        assertEquals("1", text(account, R.id.my_profile_label_followers_count));
        assertEquals(View.GONE, account.findViewById(R.id.my_profile_background_feedback).getVisibility());

        // Collects every page title from the pager's adapter so the whole tab order is compared as
        // one comma-joined string.
        String[] titles = new String[account.views.pager.getAdapter().getCount()];
        for (int i = 0; i < titles.length; i++) titles[i] = account.views.pager.getAdapter().getPageTitle(i).toString();
        // The layout holds the profile in its own container, so the pager leaves out its profile tab.
        assertEquals(String.join(",", account.getString(R.string.latest_comments),
                account.getString(R.string.statistics), account.getString(R.string.achievements)), String.join(",", titles));

        // The account menu slides in; "ignored users" opens their list.
        shadowOf(account).clickMenuItem(R.id.menu_my_account_more_actions);
        assertEquals(View.VISIBLE, account.findViewById(R.id.myaccount_action_bar_options).getVisibility());
        account.findViewById(R.id.optionsmenu_ignored_users).performClick();
        SocialScreens.assertStarted(shadowOf(account).getNextStartedActivity(), RalbeRaActivity.class);
    }

    /**
     * Reads a label's text. It throws ClassCastException if the id names a view that is not a
     * TextView.
     */
    private static String text(MyAccountActivity account, int id) {
        return ((TextView) account.findViewById(id)).getText().toString();
    }
}
