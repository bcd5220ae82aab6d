package com.pelrano.memedroid.views.widgets;

import android.view.View;
import android.widget.TextView;

import com.pelrano.memedroid.MasterActivity;
import com.pelrano.memedroid.SocialScreens;
import com.zalvarex.memedroidpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.account.SignInHelper;
import app.newsfeed.NewsFeedFragment;
import app.newsfeed.NewsFeedScreens;
import com.pelrano.memedroid.NewsFeedActivity;
import stubs.backend.Accounts;
import stubs.backend.BackendServer;
import stubs.backend.Comments;
import stubs.backend.Items;
import stubs.backend.Social;

import static org.junit.Assert.assertEquals;

/** The drawer header's badge: how many news feed entries came since the feed was last seen. */
@RunWith(RobolectricTestRunner.class)
public class UnreadBadgeTest {

    @Test
    public void badgeCountsEntriesSinceTheFeedWasSeenInTheShownCategories() throws Exception {
        BackendServer server = NewsFeedScreens.start();
        Accounts.User me = SignInHelper.loginAs(server, SignInHelper.newName("me"));
        long now = System.currentTimeMillis() / 1000;
        Items.add(server, 5101, "My hat", me.username, new String[]{"hats"}, 0, 0, now - 120, "en");
        Comments.of(server).post(5101, "ann", "nice hat", now - 60);
        Social.of(server).follow("bea", me.username);

        assertEquals("3", badgeOnMainScreen());

        // Seeing the feed stores the time of what it showed; then come a comment and a follower.
        // With the social category switched off only the comment counts.
        ActivityController<NewsFeedActivity> feed = NewsFeedScreens.open();
        NewsFeedFragment fragment = NewsFeedScreens.fragment(feed.get());
        SocialScreens.idle(1100);
        Comments.of(server).post(5101, "cid", "great hat", System.currentTimeMillis() / 1000);
        Social.of(server).follow("dan", me.username);
        fragment.views.filterSocialButton.performClick();
        SocialScreens.idle(200);
        feed.pause().stop().destroy();
        assertEquals("1", badgeOnMainScreen());
    }

    /** The badge's text once the main screen's drawer has its count, or null while it is hidden. */
    private static String badgeOnMainScreen() throws Exception {
        ActivityController<MasterActivity> master = Robolectric.buildActivity(MasterActivity.class).setup();
        TextView badge = master.get().findViewById(R.id.ab_my_notifications_label_count);
        SocialScreens.idle(1500);
        String text = badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : null;
        master.pause().stop().destroy();
        return text;
    }
}
