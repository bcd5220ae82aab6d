/*
 * Exercises the news feed screen against the backend server. Each test resets state with
 * NewsFeedScreens.start, seeds items, comments, follows or pinned news, opens the feed, and
 * compares the text of every row, headers included, as NewsFeedScreens.rows reads it. Pinned news
 * sits under Announcements, and other entries group under day headers built from their times. The
 * tests then tap rows and inspect the intents they start, toggle the category filters and check
 * that the choice survives a reopen, and check the logged-out error and its retry.
 */
package app.newsfeed;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrano.memedroid.CommentsActivity;
import com.pelrano.memedroid.ItemIdsGalleryActivity;
import com.pelrano.memedroid.NewsFeedActivity;
import com.pelrano.memedroid.SocialScreens;
import com.pelrano.memedroid.UserProfileActivity;
import com.pelrano.memedroid.views.widgets.ProgressErrorView;
import com.zalvarex.memedroidpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import app.account.SignInHelper;
import stubs.backend.Accounts;
import stubs.backend.BackendServer;
import stubs.backend.Comments;
import stubs.backend.Items;
import stubs.backend.NewsFeed;
import stubs.backend.Social;
import app.main.Settle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The news feed, opened from the drawer header's notifications button. */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedScreenTest {

    /**
     * Seconds in a day, since server times here are Unix seconds. For example, now - 2 * DAY is
     * 172800 seconds back and lands under the 2 days ago header.
     */
    private static final long DAY = 24 * 3600L;

    @Test
    public void feedListsPinnedAndDailyEntriesAndATapOpensWhatTheyAreAbout() throws Exception {
        BackendServer server = NewsFeedScreens.start();
        Accounts.User me = SignInHelper.loginAs(server, SignInHelper.newName("me"));
        long now = System.currentTimeMillis() / 1000;
        // The item is two days old, while the comment (a minute ago) and the follow fall on today.
        // The pinned entry stays apart under Announcements.
        Items.add(server, 5001, "My cat", me.username, new String[]{"cats"}, 0, 0, now - 2 * DAY, "en");
        Comments.Entry comment = Comments.of(server).post(5001, "ann", "so cute", now - 60);
        Social.of(server).follow("bea", me.username);
        NewsFeed.of(server).pin(me.username, "New stickers are out", "https://sharesite.example/news", "go");

        NewsFeedActivity feed = NewsFeedScreens.open().get();
        // Positions: 0 Announcements, 1 pinned news, 2 Today, 3 follow, 4 comment, 5 2 days ago, 6
        // published item. The taps below use these indices.
        assertEquals(List.of("Announcements", "New stickers are out",
                "Today", "bea started following you", "ann commented on your item My cat",
                "2 days ago", "Your item My cat was published"), NewsFeedScreens.rows(feed));

        assertEquals(Intent.ACTION_VIEW, tap(feed, 1).getAction());
        // A pinned entry opens its link with ACTION_VIEW. getNextStartedActivity pops that intent
        // so the next tap's peek sees its own.
        assertEquals("https://sharesite.example/news", shadowOf(feed).getNextStartedActivity().getDataString());
        SocialScreens.assertStarted(tap(feed, 3), UserProfileActivity.class);
        // Pops the profile intent for the same reason before the next tap.
        shadowOf(feed).getNextStartedActivity();
        Intent comments = tap(feed, 4);
        SocialScreens.assertStarted(comments, CommentsActivity.class);
        assertEquals(5001L, comments.getLongExtra("OkIumVmg8Ym_3dG", 0));
        // The comment entry passes the item id 5001 under one extra and the comment's own id under
        // another.
        assertEquals(comment.id, comments.getLongExtra("OkJjmgODlgK3f9", 0));
        // Pops the comments intent before the last tap.
        shadowOf(feed).getNextStartedActivity();
        SocialScreens.assertStarted(tap(feed, 6), ItemIdsGalleryActivity.class);
    }

    @Test
    public void categoryTogglesHideTheirEntriesAreKeptAndSelectAllBringsThemBack() throws Exception {
        BackendServer server = NewsFeedScreens.start();
        Accounts.User me = SignInHelper.loginAs(server, SignInHelper.newName("me"));
        long now = System.currentTimeMillis() / 1000;
        Items.add(server, 5002, "My dog", me.username, new String[]{"dogs"}, 0, 0, now - 120, "en");
        Comments.of(server).post(5002, "ann", "good boy", now - 60);
        Social.of(server).follow("bea", me.username);

        ActivityController<NewsFeedActivity> first = NewsFeedScreens.open();
        NewsFeedFragment fragment = NewsFeedScreens.fragment(first.get());
        // Hides the comment and social categories, leaving only the published-item entry under
        // Today.
        Settle.press(fragment.views.filterCommentsButton);
        Settle.press(fragment.views.filterSocialButton);
        assertEquals(List.of("Today", "Your item My dog was published"), NewsFeedScreens.rows(first.get()));
        // The counters still count the hidden categories.
        assertEquals("1", fragment.views.filterCommentsLabel.getText().toString());
        // The warning stays hidden while any category is still shown.
        assertEquals(View.GONE, fragment.views.allFiltersWarning.getVisibility());
        // Lets pending work from the presses run before the activity is torn down.
        SocialScreens.idle(200);
        first.pause().stop().destroy();

        // A new activity shows the same filtered rows, so the choices outlive the screen that made
        // them.
        NewsFeedActivity again = NewsFeedScreens.open().get();
        NewsFeedFragment shown = NewsFeedScreens.fragment(again);
        assertEquals(List.of("Today", "Your item My dog was published"), NewsFeedScreens.rows(again));
        Settle.press(shown.views.filterUserContentButton);
        Settle.press(shown.views.filterSubscriptionButton);
        // With all four categories off, the list is empty, not even a Today header, and the
        // warning shows.
        assertEquals(List.of(), NewsFeedScreens.rows(again));
        assertEquals(View.VISIBLE, shown.views.allFiltersWarning.getVisibility());

        Settle.press(shown.views.resetFiltersButton);
        assertEquals(View.GONE, shown.views.allFiltersWarning.getVisibility());
        // The entries were only hidden, not dropped. Reset returns all three under Today, the item
        // being two minutes old.
        assertEquals(List.of("Today", "bea started following you", "ann commented on your item My dog",
                "Your item My dog was published"), NewsFeedScreens.rows(again));
    }

    @Test
    public void withoutASessionTheFeedSaysSoAndItsRetryLoadsItOnceLoggedIn() throws Exception {
        BackendServer server = NewsFeedScreens.start();
        // Uses launch rather than open, because open waits for stats, which stay null without a
        // session.
        NewsFeedActivity feed = NewsFeedScreens.launch().get();
        NewsFeedFragment fragment = NewsFeedScreens.fragment(feed);
        ProgressErrorView feedback = fragment.views.feedback;
        SocialScreens.waitFor(() -> feedback.actionButton.getVisibility() == View.VISIBLE);
        // Logged out, the feed shows the login-required message with its action button visible.
        assertEquals(feed.getString(R.string.error_login_required), feedback.messageLabel.getText().toString());
        assertEquals(null, fragment.presenter.stats);

        Accounts.User me = SignInHelper.loginAs(server, SignInHelper.newName("me"));
        // The item is seeded after login, so it exists when the retry fetches.
        Items.add(server, 5003, "My fish", me.username, new String[]{"fish"}, 0, 0, System.currentTimeMillis() / 1000 - 60, "en");
        Settle.press(feedback.actionButton);
        SocialScreens.waitFor(() -> fragment.presenter.stats != null);
        assertEquals(List.of("Today", "Your item My fish was published"), NewsFeedScreens.rows(feed));
        // A successful load hides the retry button.
        assertEquals(View.GONE, feedback.actionButton.getVisibility());
    }

    /** Taps a row and returns what it started (left in place for the caller). */
    private static Intent tap(NewsFeedActivity feed, int position) {
        RecyclerView list = NewsFeedScreens.list(feed);
        list.scrollToPosition(position);
        // Idling the main looper after the scroll lays the row out, so the view holder lookup
        // below finds it even for positions that started off screen.
        shadowOf(Looper.getMainLooper()).idle();
        Settle.press(list.findViewHolderForAdapterPosition(position).itemView);
        // Peeking leaves the intent queued, so callers pop it with getNextStartedActivity before
        // the next tap, or that tap's peek would return this one again.
        return shadowOf(feed).peekNextStartedActivity();
    }
}
