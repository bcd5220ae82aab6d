/*
 * Posts one thread with fifteen replies and opens the comment list. The list must show the thread
 * plus Comments.INLINE_REPLIES replies, and the fourth row must be reply 3, so three replies are
 * shown inline. Each "load more" tap on the last shown reply adds up to ten more. When the thread
 * is complete, the last reply hides its load-more container.
 */
package app.comments.ui;

import android.view.View;

import com.pelrano.memedroid.Host;
import com.pelrano.memedroid.MasterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.account.SignInHelper;
import stubs.backend.BackendServer;
import stubs.backend.Comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A thread shows its first replies; "load more" fetches the rest, 10 at a time. */
@RunWith(RobolectricTestRunner.class)
public class LoadMoreRepliesTest {

    @Test
    public void loadMoreFetchesTenRepliesAPageUntilTheThreadIsComplete() throws Exception {
        BackendServer server = Host.start();
        long itemId = CommentScreens.newItem(server, "uploader");
        Comments comments = Comments.of(server);
        long now = System.currentTimeMillis() / 1000;
        Comments.Entry thread = comments.post(itemId, "sleepycat", "who else is here", now - 1000);
        // Reply i is posted 900 - i seconds ago, so reply 1 is the oldest at 899 s and reply 15
        // the newest at 885 s, matching the numbering.
        for (int i = 1; i <= 15; i++) comments.reply(thread.id, "user" + i, "reply " + i, now - 900 + i);
        MasterActivity master = CommentScreens.mainScreen();
        CommentFragment list = CommentScreens.openComments(master, itemId);
        assertEquals(1 + Comments.INLINE_REPLIES, list.adapter.getItemCount());
        // The thread is row 0 and replies 1 to 3 are rows 1 to 3.
        assertEquals("user3: reply 3", CommentScreens.shown(list).get(3));

        ReplyViewHolder last = (ReplyViewHolder) CommentScreens.rows(list).get(3);
        assertEquals(View.VISIBLE, last.loadMoreButton.getVisibility());
        last.loadMoreButton.performClick();
        // 4 rows plus a page of 10 gives 14, so reply 13 lands at index 13.
        assertTrue(CommentScreens.await(() -> list.adapter.getItemCount() == 14));
        assertEquals("user13: reply 13", CommentScreens.shown(list).get(13));

        ((ReplyViewHolder) CommentScreens.rows(list).get(13)).loadMoreButton.performClick();
        // Only replies 14 and 15 remain, so the second page adds 2, giving 16.
        assertTrue(CommentScreens.await(() -> list.adapter.getItemCount() == 16));
        assertEquals("user15: reply 15", CommentScreens.shown(list).get(15));
        assertEquals(View.GONE, ((ReplyViewHolder) CommentScreens.rows(list).get(15)).loadMoreContainer.getVisibility());
    }
}
