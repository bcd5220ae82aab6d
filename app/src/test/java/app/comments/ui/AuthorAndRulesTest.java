/*
 * A Robolectric test of the comment list: it posts one comment on a fresh item, opens the list
 * through CommentScreens, and checks that the avatar tap and the help menu open the right screens.
 */
package app.comments.ui;

import android.content.Intent;
import android.view.View;

import com.pelrano.memedroid.Host;
import com.pelrano.memedroid.MasterActivity;
import com.pelrano.memedroid.UserProfileActivity;
import com.zalvarex.memedroidpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import app.account.SignInHelper;
import app.ui.dialog.rules.CommentsRulesDialog;
import stubs.backend.BackendServer;
import stubs.backend.Comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tap on an author's avatar opens the profile; the help menu shows the rules, read-only. */
@RunWith(RobolectricTestRunner.class)
public class AuthorAndRulesTest {

    @Test
    public void avatarOpensTheAuthorsProfileAndHelpShowsTheRules() throws Exception {
        BackendServer server = Host.start();
        long itemId = CommentScreens.newItem(server, "uploader");
        Comments.Entry entry = Comments.of(server).post(itemId, "sleepycat", "so true", System.currentTimeMillis() / 1000);
        MasterActivity master = CommentScreens.mainScreen();
        CommentFragment list = CommentScreens.openComments(master, itemId);

        CommentScreens.row(list, entry.id).avatar.performClick();
        Intent started = shadowOf(master).getNextStartedActivity();
        Intent expected = UserProfileActivity.createIntent(master, "sleepycat");
        assertEquals(UserProfileActivity.class.getName(), started.getComponent().getClassName());
        // Intent and Bundle don't compare by content, so the extras are compared through their
        // string forms.
        assertEquals(expected.getExtras().toString(), started.getExtras().toString());

        list.onOptionsItemSelected(new RoboMenuItem(R.id.menu_comments_help));
        // The rules dialog is shown asynchronously, so the test polls the fragment manager under
        // the dialog's tag until it appears.
        assertTrue(CommentScreens.await(() -> list.getFragmentManager().findFragmentByTag("KbWEfUYikI)-.()jfa5") != null));
        CommentsRulesDialog rules = (CommentsRulesDialog) list.getFragmentManager().findFragmentByTag("KbWEfUYikI)-.()jfa5");
        // A hidden remember box and hidden negative button mean the rules are shown only for
        // reading, with nothing to accept or decline.
        assertEquals(View.GONE, rules.getView().findViewById(R.id.dialog_content_comments_checkbox_remember).getVisibility());
        assertEquals(View.GONE, rules.views.negativeButton.getVisibility());
    }
}
