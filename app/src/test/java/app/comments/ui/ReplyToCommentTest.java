/*
 * Replies to one of two threads through the reply activity and checks where the reply lands. The
 * reply button must start that activity for a result. The activity is built from the captured
 * intent, and its composer shows "@sleepycat:" before "Agreed!" is sent. The result is then handed
 * back to the main activity. The reply must appear right after its thread, be stored with the
 * thread as parent, and be fully in view.
 */
package app.comments.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrano.memedroid.Host;
import com.pelrano.memedroid.MasterActivity;
import com.pelrano.memedroid.ReplyCommentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.account.SignInHelper;
import app.main.Settle;
import stubs.backend.BackendServer;
import stubs.backend.Comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reply button opens ReplyCommentActivity; the reply sent lands under its thread. */
@RunWith(RobolectricTestRunner.class)
public class ReplyToCommentTest {

    @Test
    public void replyIsSentAndInsertedUnderItsThread() throws Exception {
        BackendServer server = Host.start();
        String me = SignInHelper.newName("replier");
        SignInHelper.loginAs(server, me);
        long itemId = CommentScreens.newItem(server, "uploader");
        Comments.Entry thread = Comments.of(server).post(itemId, "sleepycat", "so true", System.currentTimeMillis() / 1000 - 60);
        Comments.of(server).post(itemId, "coder", "other thread", System.currentTimeMillis() / 1000 - 30);
        MasterActivity master = CommentScreens.mainScreen();
        CommentScreens.rulesRemembered();
        CommentFragment list = CommentScreens.openComments(master, itemId);

        Settle.press(CommentScreens.tapRow(list, thread.id).replyButton);
        // The start is only recorded by the shadow, so the activity is built here from that
        // intent.
        Intent started = shadowOf(master).getNextStartedActivityForResult().intent;
        assertEquals(ReplyCommentActivity.class.getName(), started.getComponent().getClassName());
        ReplyCommentActivity reply = Robolectric.buildActivity(ReplyCommentActivity.class, started).setup().get();
        CreateCommentDialogFragment composer = (CreateCommentDialogFragment) reply.getSupportFragmentManager().getFragments().get(0);
        assertEquals("@sleepycat:", composer.previewHolder.replyLabel.getText().toString());
        CommentScreens.typeAndSend(composer, "Agreed!");
        // Sending finishes the reply activity with RESULT_OK.
        assertTrue(CommentScreens.await(reply::isFinishing));

        assertEquals(Activity.RESULT_OK, shadowOf(reply).getResultCode());
        // The result is passed on by hand, which inserts the reply into the open list.
        shadowOf(master).receiveResult(started, Activity.RESULT_OK, shadowOf(reply).getResultIntent());
        // The reply sits directly under its thread, sleepycat, which is last among the threads
        // here.
        assertEquals(Arrays.asList("coder: other thread", "sleepycat: so true", me + ": Agreed!"), CommentScreens.shown(list));
        // The third backend entry for the item is the reply, and it carries the thread's id as its
        // parent.
        Comments.Entry sent = Comments.of(server).ofItem(itemId).get(2);
        assertEquals(thread.id, sent.parentId);
        // The reply's row is wholly in view where the list put it, above the composer.
        Settle.quiet();
        RecyclerView.ViewHolder row = list.mViewHolder.onItemClick.findViewHolderForAdapterPosition(list.adapter.indexOfId(sent.id));
        Rect inView = new Rect();
        // True only when the row is laid out, has a visible rectangle, and that rectangle's height
        // equals the row's full height, so no part is clipped.
        assertTrue("the reply's row is out of view", row != null && row.itemView.getGlobalVisibleRect(inView) && inView.height() == row.itemView.getHeight());
    }
}
