/*
 * Drives the comment report flow against the backend server that Host starts. A signed-in user
 * opens the report dialog from another user's comment, picks the second reason, types text and
 * sends. The test then checks the toast, the stored report and that the dialog closed. A second
 * send from a freshly opened dialog must show the already-reported message and leave the server
 * with one report for that comment. openReport finds the dialog by DIALOG, so that tag must match
 * the one the row's report button uses.
 */
package app.comments.ui;

import com.pelrano.memedroid.Host;
import com.pelrano.memedroid.MasterActivity;
import com.zalvarex.memedroidpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.account.SignInHelper;
import app.main.Settle;
import stubs.backend.BackendServer;
import stubs.backend.Comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The report button opens ReportCommentDialog; a reason and text are sent once (8010 after). */
@RunWith(RobolectricTestRunner.class)
public class ReportCommentTest {

    /**
     * Fragment-manager tag under which the report dialog is looked up; openReport waits until a
     * fragment with it exists.
     */
    private static final String DIALOG = "OkImgCkBGubSxca4vgsX";

    /**
     * Taps the comment's row, presses its report button and polls with CommentScreens.await until
     * the tagged dialog appears. The cast fails if the tagged fragment is of some other type.
     */
    private static ReportCommentDialog openReport(CommentFragment list, long commentId) throws InterruptedException {
        Settle.press(CommentScreens.tapRow(list, commentId).reportButton);
        assertTrue(CommentScreens.await(() -> list.getFragmentManager().findFragmentByTag(DIALOG) != null));
        return (ReportCommentDialog) list.getFragmentManager().findFragmentByTag(DIALOG);
    }

    @Test
    public void reportIsSentWithReasonAndTextOnlyOnce() throws Exception {
        BackendServer server = Host.start();
        String me = SignInHelper.newName("reporter");
        SignInHelper.loginAs(server, me);
        long itemId = CommentScreens.newItem(server, "uploader");
        // Posted by another user, timestamped 60 seconds before now in epoch seconds.
        Comments.Entry rude = Comments.of(server).post(itemId, "troll", "you all suck", System.currentTimeMillis() / 1000 - 60);
        MasterActivity master = CommentScreens.mainScreen();
        CommentFragment list = CommentScreens.openComments(master, itemId);

        ReportCommentDialog report = openReport(list, rude.id);
        // Index 1 picks the second reason; the expected text below reads the same index from
        // report_comment_reasons.
        report.views.reasonSpinner.setSelection(1);
        report.views.inputField.setText("insults everyone");
        report.views.sendButton.performClick();
        assertTrue(CommentScreens.await(() -> master.getString(R.string.report_sent).equals(ShadowToast.getTextOfLatestToast())));
        String reason = master.getResources().getStringArray(R.array.report_comment_reasons)[1];
        // The server keeps reports per comment as a map from reporter name to "reason: text". For
        // reason R it must hold exactly one entry, me to R + ": insults everyone".
        assertEquals(Map.of(me, reason + ": insults everyone"), Comments.of(server).reports.get(rude.id));
        // The old dialog must be gone, or the next openReport would find it at once instead of a
        // fresh one.
        assertTrue(CommentScreens.await(() -> list.getFragmentManager().findFragmentByTag(DIALOG) == null));

        ReportCommentDialog again = openReport(list, rude.id);
        // Sent with no reason chosen and no text typed. The refusal is read through
        // SignInHelper.shownMessage, not from a toast.
        again.views.sendButton.performClick();
        assertTrue(CommentScreens.await(() -> master.getString(R.string.comment_report_error_already_reported).equals(SignInHelper.shownMessage(master))));
        // Still one entry, so the refused second send stored nothing.
        assertEquals(1, Comments.of(server).reports.get(rude.id).size());
    }
}
