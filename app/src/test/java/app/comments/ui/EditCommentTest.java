/*
 * Runs an end-to-end edit of a comment under Robolectric. A signed-in user and another poster each
 * comment on a new item, and the test checks that only the user's own row shows an edit button.
 * Pressing it must start the edit activity for a result. That activity is built from the captured
 * intent, its composer is prefilled with the old text, and sending closes it. Handing its result
 * back to the main activity must change both the list row and the backend's copy.
 */
package app.comments.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pelrano.memedroid.EditCommentActivity;
import com.pelrano.memedroid.Host;
import com.pelrano.memedroid.MasterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.account.SignInHelper;
import app.main.Settle;
import stubs.backend.BackendServer;
import stubs.backend.Comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Only one's own comments offer "edit"; EditCommentActivity changes the text and the row follows. */
@RunWith(RobolectricTestRunner.class)
public class EditCommentTest {

    @Test
    public void ownCommentIsEditedAndItsRowUpdated() throws Exception {
        BackendServer server = Host.start();
        String me = SignInHelper.newName("editor");
        SignInHelper.loginAs(server, me);
        long itemId = CommentScreens.newItem(server, "uploader");
        // Epoch seconds: "mine" is 60 s old and "theirs" 30 s old, and both exist before the list
        // is opened.
        long now = System.currentTimeMillis() / 1000;
        Comments.Entry mine = Comments.of(server).post(itemId, me, "teh best", now - 60);
        Comments.Entry theirs = Comments.of(server).post(itemId, "coder", "not mine", now - 30);
        MasterActivity master = CommentScreens.mainScreen();
        CommentScreens.rulesRemembered();
        CommentFragment list = CommentScreens.openComments(master, itemId);
        // A row's buttons are read after tapping it, and another user's comment must have its edit
        // button gone.
        assertEquals(View.GONE, CommentScreens.tapRow(list, theirs.id).editButton.getVisibility());

        Settle.press(CommentScreens.tapRow(list, mine.id).editButton);
        // The activity is not launched by itself. The intent is taken from the shadow's record of
        // started activities, and the edit screen is built from it by hand.
        Intent started = shadowOf(master).getNextStartedActivityForResult().intent;
        assertEquals(EditCommentActivity.class.getName(), started.getComponent().getClassName());
        EditCommentActivity edit = Robolectric.buildActivity(EditCommentActivity.class, started).setup().get();
        EditCommentFragment composer = (EditCommentFragment) edit.getSupportFragmentManager().getFragments().get(0);
        assertEquals("teh best", composer.views.keyboard.getEditText().getText().toString());
        CommentScreens.typeAndSend(composer, "the best");
        assertTrue(CommentScreens.await(edit::isFinishing));

        // The shadow does not deliver results on its own, so the edit screen's result intent is
        // passed to the main activity here. Only after that does the row show the new text.
        shadowOf(master).receiveResult(started, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        // Rows read as "user: text". The row is found by the comment's id, not by a fixed
        // position.
        assertEquals(me + ": the best", CommentScreens.shown(list).get(list.adapter.indexOfId(mine.id)));
        // Checks the backend too, so the edit reached the server and did not only change the
        // screen.
        assertEquals("the best", Comments.of(server).get(mine.id).text);
    }
}
