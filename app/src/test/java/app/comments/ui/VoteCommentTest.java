/*
 * Checks comment voting from a row. An upvote on a fresh comment is confirmed by a toast, is
 * recorded on the server as 1, and leaves the row showing "+1" with both vote buttons hidden. For
 * a second comment the user's upvote is written straight to the server, so the row still offers
 * voting. Pressing downvote there brings the already-voted toast, keeps the stored vote at 1 and
 * hides the downvote button.
 */
package app.comments.ui;

import android.view.View;

import com.pelrano.memedroid.Host;
import com.pelrano.memedroid.MasterActivity;
import com.zalvarex.memedroidpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.account.SignInHelper;
import app.main.Settle;
import stubs.backend.BackendServer;
import stubs.backend.Comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The vote buttons of a row; a second vote is refused with 8010. */
@RunWith(RobolectricTestRunner.class)
public class VoteCommentTest {

    @Test
    public void upvoteCountsOnceAndAlreadyVotedIsShown() throws Exception {
        BackendServer server = Host.start();
        String me = SignInHelper.newName("voter");
        SignInHelper.loginAs(server, me);
        long itemId = CommentScreens.newItem(server, "uploader");
        // One epoch-seconds base for both comments, so their timestamps are 60 and 30 seconds old.
        long now = System.currentTimeMillis() / 1000;
        Comments.Entry liked = Comments.of(server).post(itemId, "sleepycat", "so true", now - 60);
        Comments.Entry other = Comments.of(server).post(itemId, "coder", "meh", now - 30);
        MasterActivity master = CommentScreens.mainScreen();
        CommentFragment list = CommentScreens.openComments(master, itemId);

        Settle.press(CommentScreens.tapRow(list, liked.id).upvoteButton);
        assertTrue(CommentScreens.await(() -> master.getString(R.string.vote_sent).equals(ShadowToast.getTextOfLatestToast())));
        // The stored value is 1 after the upvote.
        assertEquals(1, Comments.of(server).voteOf(liked.id, me));
        CommentViewHolder row = CommentScreens.row(list, liked.id);
        assertEquals("+1", row.votesLabel.getText().toString());
        // Both buttons end INVISIBLE, not GONE, after a vote.
        assertEquals(View.INVISIBLE, row.upvoteButton.getVisibility());
        assertEquals(View.INVISIBLE, row.downvoteButton.getVisibility());

        // Records the upvote on the server only; the comment list already loaded in the app does
        // not show it, so the downvote button can still be pressed.
        Comments.of(server).vote(other.id, me, true);
        Settle.press(CommentScreens.tapRow(list, other.id).downvoteButton);
        assertTrue(CommentScreens.await(() -> master.getString(R.string.comment_already_voted).equals(ShadowToast.getTextOfLatestToast())));
        // The refused downvote leaves the stored upvote unchanged.
        assertEquals(1, Comments.of(server).voteOf(other.id, me));
        assertEquals(View.INVISIBLE, CommentScreens.row(list, other.id).downvoteButton.getVisibility());
    }
}
