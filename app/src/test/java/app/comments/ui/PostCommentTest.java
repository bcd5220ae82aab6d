/*
 * Posts comments from the composer under an item and checks what reaches the stub backend and what
 * the list shows. The first test shows the rules dialog holding back the first send, and shows
 * that ticking "remember" keeps it from coming back. The second shows that a two-character text
 * cannot be sent and that a 320-character text arrives cut to 300.
 */
package app.comments.ui;

import android.widget.CheckBox;

import com.pelrano.memedroid.Host;
import com.pelrano.memedroid.MasterActivity;
import com.zalvarex.memedroidpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.account.SignInHelper;
import app.ui.dialog.rules.CommentsRulesDialog;
import stubs.backend.BackendServer;
import stubs.backend.Comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Posting a comment from the composer under an item's threads. */
@RunWith(RobolectricTestRunner.class)
public class PostCommentTest {

    /**
     * The fragment tag under which the rules dialog is looked up.
     */
    private static final String RULES = "KbWEfUYikI)-.()jfa5";

    /**
     * Reads the backend, not the screen, so it lists what was actually sent, as "user: text".
     */
    private static List<String> texts(BackendServer server, long itemId) {
        List<String> out = new ArrayList<>();
        for (Comments.Entry e : Comments.of(server).ofItem(itemId)) out.add(e.username + ": " + e.text);
        return out;
    }

    @Test
    public void rulesDialogComesFirstUntilRememberIsTicked() throws Exception {
        BackendServer server = Host.start();
        String me = SignInHelper.newName("poster");
        SignInHelper.loginAs(server, me);
        long itemId = CommentScreens.newItem(server, "uploader");
        MasterActivity master = CommentScreens.mainScreen();
        CommentFragment list = CommentScreens.openComments(master, itemId);
        CommentComposerFragment composer = CommentScreens.composer(master);

        CommentScreens.typeAndSend(composer, "Nice one");
        // The await's result is not asserted here; assertNotNull below does that check.
        CommentScreens.await(() -> composer.getFragmentManager().findFragmentByTag(RULES) != null);
        CommentsRulesDialog rules = (CommentsRulesDialog) composer.getFragmentManager().findFragmentByTag(RULES);
        assertNotNull(rules);
        // Nothing is posted while the dialog is up, so the send waits for acceptance.
        assertEquals(Collections.emptyList(), texts(server, itemId));
        ((CheckBox) rules.getView().findViewById(R.id.dialog_content_comments_checkbox_remember)).setChecked(true);
        rules.views.positiveButton.performClick();

        assertTrue(CommentScreens.await(() -> list.adapter.getItemCount() == 1));
        assertEquals(Arrays.asList(me + ": Nice one"), texts(server, itemId));
        assertEquals(Arrays.asList(me + ": Nice one"), CommentScreens.shown(list));
        // The composer's text is cleared once the post succeeds.
        assertEquals("", composer.views.keyboard.getEditText().getText().toString());

        CommentScreens.typeAndSend(composer, "And another");
        assertTrue(CommentScreens.await(() -> list.adapter.getItemCount() == 2));
        // With "remember" ticked, the second send goes straight through with no dialog.
        assertNull(composer.getFragmentManager().findFragmentByTag(RULES));
        assertEquals(Arrays.asList(me + ": Nice one", me + ": And another"), texts(server, itemId));
    }

    @Test
    public void shortTextIsNotSentAndLongTextIsCutTo300() throws Exception {
        BackendServer server = Host.start();
        String me = SignInHelper.newName("poster");
        SignInHelper.loginAs(server, me);
        long itemId = CommentScreens.newItem(server, "uploader");
        MasterActivity master = CommentScreens.mainScreen();
        CommentScreens.rulesRemembered();
        CommentFragment list = CommentScreens.openComments(master, itemId);
        CommentComposerFragment composer = CommentScreens.composer(master);

        composer.views.keyboard.getEditText().setText("ok");
        app.main.Settle.quiet();
        // The two-character "ok" leaves submit disabled, and clicking it anyway sends nothing.
        assertFalse(composer.views.keyboard.submitButton.isEnabled());
        composer.views.keyboard.submitButton.performClick();
        app.main.Settle.quiet();
        assertEquals(Collections.emptyList(), texts(server, itemId));

        StringBuilder longText = new StringBuilder();
        // 32 × "0123456789" is 320 characters; the backend receives only the first 300.
        for (int i = 0; i < 32; i++) longText.append("0123456789");
        CommentScreens.typeAndSend(composer, longText.toString());
        assertTrue(CommentScreens.await(() -> list.adapter.getItemCount() == 1));
        assertEquals(Arrays.asList(me + ": " + longText.substring(0, 300)), texts(server, itemId));
    }
}
