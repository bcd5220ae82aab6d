/*
 * Checks the followers and following pages of the signed-in user. Each test goes through open(),
 * which signs in a new user and seeds one follow out (to coder) and two in (from sleepycat and
 * coder). It then reaches UsersSubscriptionsActivity the way a user would, by pressing My
 * account's followers button and building the activity from the intent that press started. The
 * tests press follow buttons in list rows and wait for the server's follow relation, the row
 * counts, the count labels or a toast to change. open() sets the me and social fields, which the
 * wait conditions then read.
 */
package com.pelrano.memedroid.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelrano.memedroid.MyAccountActivity;
import com.pelrano.memedroid.SocialScreens;
import com.zalvarex.memedroidpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.account.SignInHelper;
import app.main.Settle;
import app.ui.userlist.FollowersFragment;
import app.ui.userlist.FollowingFragment;
import stubs.backend.BackendServer;
import stubs.backend.Social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Followers and following of the logged-in user, opened from My account's followers counter. */
@RunWith(RobolectricTestRunner.class)
public class FollowListsTest {

    /**
     * Set by open() and read later by lambdas passed to wait.
     */
    private String me;
    private Social social;

    private UsersSubscriptionsActivity open() throws Exception {
        me = SignInHelper.newName("fan");
        BackendServer server = com.pelrano.memedroid.Host.start();
        SignInHelper.loginAs(server, me);
        social = Social.of(server);
        // Gives one following (coder) and two followers (coder and sleepycat), so the pages start
        // with 1 and 2 rows.
        social.follow(me, "coder");
        social.follow("sleepycat", me);
        social.follow("coder", me);
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        // The followers button is pressed only after it is shown on the account screen.
        Settle.until(() -> account.findViewById(R.id.my_profile_button_followers).isShown());
        Settle.press(account.findViewById(R.id.my_profile_button_followers));
        Intent intent = shadowOf(account).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(UsersSubscriptionsActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the started intent, so the activity gets exactly the extras My account put
        // in.
        return Robolectric.buildActivity(UsersSubscriptionsActivity.class, intent).setup().get();
    }

    @Test
    public void followFromFollowersPageReachesServerAndFollowingPage() throws Exception {
        UsersSubscriptionsActivity lists = open();
        ViewPager pager = lists.findViewById(R.id.subscriptions_pager);
        // The pager opens on the followers page, at index 0.
        assertEquals(0, pager.getCurrentItem());
        // Both pages' fragments are attached from the start, so the following list can be watched
        // while the followers page is current.
        RecyclerView followers = list(lists, FollowersFragment.class);
        RecyclerView following = list(lists, FollowingFragment.class);
        wait(() -> followers.getAdapter().getItemCount() == 2 && following.getAdapter().getItemCount() == 1);
        // Followers sorted by name: coder (followed back), sleepycat (not followed).
        assertEquals("sleepycat", text(followers, 1, R.id.row_subscription_user_label_username));
        assertEquals("2", ((TextView) lists.findViewById(R.id.subscriptions_label_followers_count)).getText().toString());

        // Row 1 is sleepycat, whom me does not follow yet, so its button follows.
        SocialScreens.row(followers, 1).findViewById(R.id.row_subscription_user_button_follow).performClick();
        wait(() -> social.follows(me, "sleepycat"));
        // The following page is told of the change.
        wait(() -> following.getAdapter().getItemCount() == 2);
        assertEquals("2", ((TextView) lists.findViewById(R.id.subscriptions_label_following_count)).getText().toString());

        // Unfollowing from the following page.
        SocialScreens.row(following, 0).findViewById(R.id.row_subscription_user_button_follow).performClick();
        // With following sorted by name, coder sits before sleepycat at row 0, so this press
        // unfollows coder.
        wait(() -> !social.follows(me, "coder"));
    }

    @Test
    public void followBeyondLimitShowsLimitMessage() throws Exception {
        UsersSubscriptionsActivity lists = open();
        RecyclerView followers = list(lists, FollowersFragment.class);
        wait(() -> followers.getAdapter().getItemCount() == 2);
        // Following coder already uses the limit of 1, so following sleepycat must be refused.
        social.followLimit = 1;
        SocialScreens.row(followers, 1).findViewById(R.id.row_subscription_user_button_follow).performClick();
        String limit = lists.getString(R.string.followers_error_following_limit_reach_message);
        wait(() -> limit.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(social.follows(me, "sleepycat"));
        // Set back high so that later follows through this Social are not capped by this test's
        // value.
        social.followLimit = 1000;
    }

    /**
     * Finds the attached page fragment by class and returns its list. It throws an AssertionError
     * naming the class when none is attached.
     */
    private static RecyclerView list(UsersSubscriptionsActivity lists, Class<? extends Fragment> page) {
        for (Fragment fragment : lists.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) return fragment.getView().findViewById(R.id.basic_list_list);
        }
        throw new AssertionError("no " + page.getSimpleName());
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) SocialScreens.row(list, position).findViewById(id)).getText().toString();
    }

    /**
     * Turns SignInHelper.await's boolean into an assertion, so a condition that never comes true
     * fails the test.
     */
    private static void wait(java.util.function.BooleanSupplier condition) throws InterruptedException {
        assertTrue(SignInHelper.await(condition));
    }
}
