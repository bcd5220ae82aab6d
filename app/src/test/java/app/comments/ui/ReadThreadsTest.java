/*
 * Opens an item's comment list and checks how threads are ordered, paged, hidden and scrolled to.
 * The post helper backdates each comment by an age in seconds and sets its vote counts on the
 * returned entry before the list loads. The tests cover default rating order and the time-order
 * menu item, pages of 100 loaded on scroll, the ignore list and folding of low scores, and opening
 * the list at a given comment.
 */
package app.comments.ui;

import android.view.View;

import com.pelrano.memedroid.Host;
import com.pelrano.memedroid.MasterActivity;
import com.zalvarex.memedroidpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Arrays;

import app.account.SignInHelper;
import app.ignore.RalbeRaComponent;
import app.ignore.RalbeRaManager;
import app.main.Settle;
import stubs.backend.BackendServer;
import stubs.backend.Comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The item page's comments button shows the item's threads; sorting, paging and what is hidden. */
@RunWith(RobolectricTestRunner.class)
public class ReadThreadsTest {

    /**
     * Epoch seconds, taken once when the class loads, and shared by every test as the base for
     * ages.
     */
    private static final long NOW = System.currentTimeMillis() / 1000;

    /**
     * Vote fields are set on the entry after posting. Only lists opened afterwards are checked, so
     * they see these values.
     */
    private static Comments.Entry post(Comments comments, long itemId, String user, String text, long age, int votes, int positive) {
        Comments.Entry entry = comments.post(itemId, user, text, NOW - age);
        entry.votes = votes;
        entry.positiveVotes = positive;
        return entry;
    }

    @Test
    public void commentsButtonShowsThreadsByRatingAndMenuSortsByTime() throws Exception {
        BackendServer server = Host.start();
        long itemId = CommentScreens.newItem(server, "uploader");
        MasterActivity master = CommentScreens.mainScreen();
        Comments comments = Comments.of(server);
        post(comments, itemId, "memelord", "meh", 300, 4, 1);
        post(comments, itemId, "sleepycat", "so true", 200, 5, 5);
        post(comments, itemId, "coder", "first!", 100, 0, 0);

        CommentFragment list = CommentScreens.openComments(master, itemId);
        // Rating order puts sleepycat (5 of 5 positive) first, coder (no votes) second and
        // memelord (1 of 4 positive) last.
        assertEquals(Arrays.asList("sleepycat: so true", "coder: first!", "memelord: meh"), CommentScreens.shown(list));
        // Five votes, all positive, show as "+5".
        assertEquals("+5", CommentScreens.rows(list).get(0).votesLabel.getText().toString());

        list.onOptionsItemSelected(new RoboMenuItem(R.id.menu_comments_ordering_by_time));
        assertTrue(CommentScreens.await(() -> !list.presenter.loading && list.adapter.getItemCount() == 3));
        // Time order is oldest first: ages 300, 200 and 100 seconds.
        assertEquals(Arrays.asList("memelord: meh", "sleepycat: so true", "coder: first!"), CommentScreens.shown(list));
    }

    @Test
    public void threadsComeInPagesOf100AndScrollingLoadsTheNext() throws Exception {
        BackendServer server = Host.start();
        long itemId = CommentScreens.newItem(server, "uploader");
        MasterActivity master = CommentScreens.mainScreen();
        // Ages run from 1000 down to 896 seconds, so user0 is the oldest.
        for (int i = 0; i < 105; i++) post(Comments.of(server), itemId, "user" + i, "comment " + i, 1000 - i, 0, 0);

        CommentFragment list = CommentScreens.openComments(master, itemId);
        // Only the first page of 100 is loaded at first.
        assertEquals(100, list.adapter.getItemCount());

        // Scrolling to row 99, the last one loaded, brings in the 5 remaining threads. That gives
        // 105, and the presenter marks the end.
        list.mViewHolder.onItemClick.scrollToPosition(99);
        assertTrue(CommentScreens.await(() -> list.adapter.getItemCount() == 105));
        assertTrue(list.presenter.reachedEnd);
    }

    @Test
    public void ignoredUsersAreLeftOutAndLowScoresFoldedUntilTapped() throws Exception {
        BackendServer server = SignInHelper.freshStart();
        SignInHelper.loginAs(server, SignInHelper.newName("reader"));
        long itemId = CommentScreens.newItem(server, "uploader");
        MasterActivity master = CommentScreens.mainScreen();
        RalbeRaManager ignored = (RalbeRaManager) RalbeRaComponent.ManagerHolder.getInstance(master);
        // The entry is stored as "Troll", yet the comment by "troll" is left out below.
        ignored.database.insertUser(ignored.getCurrentUserId(), "Troll");
        Comments comments = Comments.of(server);
        post(comments, itemId, "troll", "you all suck", 300, 0, 0);
        // 30 votes with only 2 positive is a score low enough to be folded.
        Comments.Entry buried = post(comments, itemId, "grumpy", "unpopular opinion", 200, 30, 2);
        post(comments, itemId, "coder", "nice", 100, 0, 0);

        CommentFragment list = CommentScreens.openComments(master, itemId);
        String folded = master.getString(R.string.comments_hidden_comment_text);
        // The troll's comment is absent, and grumpy's row shows the hidden-comment string instead
        // of the text.
        assertEquals(Arrays.asList("coder: nice", "grumpy: " + folded), CommentScreens.shown(list));

        // Tapping the folded row reveals the real text, both in the row and in the list.
        CommentViewHolder row = CommentScreens.tapRow(list, buried.id);
        assertEquals("unpopular opinion", row.textLabel.getText().toString());
        assertEquals("grumpy: unpopular opinion", CommentScreens.shown(list).get(1));
    }

    @Test
    public void aGivenCommentIsScrolledTo() throws Exception {
        BackendServer server = Host.start();
        long itemId = CommentScreens.newItem(server, "uploader");
        MasterActivity master = CommentScreens.mainScreen();
        Comments.Entry target = null;
        for (int i = 0; i < 40; i++) {
            Comments.Entry entry = post(Comments.of(server), itemId, "user" + i, "comment " + i, 1000 - i, 0, 0);
            if (i == 35) target = entry;
        }

        // Opening with a comment id asks the list to bring that comment into view. The comment at
        // i = 35 is near the end of the 40.
        master.openComments(itemId, target.id);
        CommentFragment list = CommentScreens.awaitList(master);
        int index = list.adapter.indexOfId(target.id);
        // Counts as scrolled once the last visible position reaches the target's index, at which
        // point the layout manager has a view for it.
        assertTrue(CommentScreens.await(() -> list.mViewHolder.layoutManager.findLastVisibleItemPosition() >= index));
        View shown = list.mViewHolder.layoutManager.findViewByPosition(index);
        assertTrue(shown != null);
    }
}
