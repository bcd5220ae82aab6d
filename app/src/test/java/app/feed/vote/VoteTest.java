/*
 * Checks the vote bar of the gallery against the stub backend. An accepted upvote updates the
 * server record, the totals, the percentage and the buttons. An already-voted answer keeps the
 * server's vote and shows its message. A failed vote is rolled back on screen. Without a session a
 * login dialog appears and nothing is sent. The percentage text is coloured only for a clear
 * majority. Each test opens the main screen and waits for the current item to load fully before it
 * taps anything.
 */
package app.feed.vote;

import android.view.View;
import android.widget.TextView;

import com.pelrano.memedroid.MasterActivity;
import com.zalvarex.memedroidpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.account.SignInHelper;
import app.gallery.model.GalleryItem;
import app.gallery.pages.BaseGalleryFragment;
import stubs.backend.Accounts;
import stubs.backend.BackendServer;
import stubs.backend.Gallery;
import stubs.backend.Items;

import static app.gallery.pages.GalleryScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The vote bar under an item: up or down once per user; the server's answer decides what stays. */
@RunWith(RobolectricTestRunner.class)
public class VoteTest {

    /**
     * Reads the gallery's message label, which the tests compare with string resources.
     */
    private static String message(BaseGalleryFragment gallery) {
        return ((TextView) gallery.getView().findViewById(R.id.gallery_label_message)).getText().toString();
    }

    /**
     * Resolves a string resource through the application, so the expected text matches the locale
     * the app runs in.
     */
    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void upvoteIsSentAndCounted() throws Exception {
        BackendServer server = SignInHelper.freshStart();
        Accounts.User me = SignInHelper.loginAs(server, SignInHelper.newName("voter"));
        BaseGalleryFragment gallery = gallery(start());
        awaitLoaded(gallery);
        GalleryItem item = gallery.getCurrentItem();
        // Counts taken before the click, from which the expected totals and percentage are worked
        // out.
        int votes = item.getTotalVotes(), positive = item.getPositiveVotes();

        gallery.viewHolder.upvoteButton.performClick();
        // The result of await is not checked here; if it times out, the assertions below fail
        // instead.
        await(() -> item.isVoted());

        assertEquals(Integer.valueOf(1), Gallery.of(server).voteOf(me.id, item.getId()));
        assertEquals(votes + 1, server.items.get(item.getId()).getInt("votes"));
        assertEquals(String.valueOf(votes + 1), gallery.viewHolder.totalVotesText.getText().toString());
        // The percentage is truncated by the int cast. For example, 10 votes with 6 positive
        // become 7 of 11, which is 63.6, shown as "63%".
        assertEquals((int) ((positive + 1) * 100f / (votes + 1)) + "%", gallery.viewHolder.votePercentText.getText().toString());
        assertEquals(text(R.string.vote_sent), message(gallery));
        assertFalse(gallery.viewHolder.upvoteButton.getVisibility() == View.VISIBLE);
    }

    @Test
    public void alreadyVotedShowsItsMessage() throws Exception {
        BackendServer server = SignInHelper.freshStart();
        Accounts.User me = SignInHelper.loginAs(server, SignInHelper.newName("voter"));
        BaseGalleryFragment gallery = gallery(start());
        awaitLoaded(gallery);
        GalleryItem item = gallery.getCurrentItem();
        // The vote is stored on the server only, so the app's item is still unvoted and the server
        // answers the next vote as already voted.
        Gallery.of(server).recordVote(me.id, item.getId(), 1);

        gallery.viewHolder.downvoteButton.performClick();
        await(() -> item.isVoted());

        assertEquals(text(R.string.vote_image_already_voted), message(gallery));
        // The server keeps the earlier upvote; the downvote does not replace it.
        assertEquals(Integer.valueOf(1), Gallery.of(server).voteOf(me.id, item.getId()));
    }

    @Test
    public void otherErrorRollsTheVoteBack() throws Exception {
        BackendServer server = SignInHelper.freshStart();
        SignInHelper.loginAs(server, SignInHelper.newName("voter"));
        // Its timestamp is now, so it is expected to be the current item, which the check below
        // confirms.
        Items.add(server, 850001, "Soon deleted", "ghost", new String[]{"gone"}, 10, 5, System.currentTimeMillis() / 1000, "en");
        BaseGalleryFragment gallery = gallery(start());
        awaitLoaded(gallery);
        GalleryItem item = gallery.getCurrentItem();
        assertEquals(850001L, item.getId());
        // Removed after the page has loaded, so the vote request fails while the item is still
        // shown.
        Items.remove(server, 850001);

        gallery.viewHolder.upvoteButton.performClick();
        // Waits on the message and not on the vote state, because the state is expected to go back
        // to NOT_VOTED.
        await(() -> message(gallery).length() > 0);

        assertEquals(text(R.string.error_item_not_found), message(gallery));
        assertEquals(GalleryItem.VoteState.NOT_VOTED, item.getVoteState());
        assertEquals(View.VISIBLE, gallery.viewHolder.upvoteButton.getVisibility());
        assertEquals(View.VISIBLE, gallery.viewHolder.downvoteButton.getVisibility());
        // "10" is the seeded total, unchanged after the rollback.
        assertEquals("10", gallery.viewHolder.totalVotesText.getText().toString());
    }

    @Test
    public void withoutSessionALoginIsAsked() throws Exception {
        BackendServer server = SignInHelper.freshStart();
        BaseGalleryFragment gallery = gallery(start());
        awaitLoaded(gallery);
        long id = gallery.getCurrentItem().getId();
        int votes = server.items.get(id).getInt("votes");

        gallery.viewHolder.upvoteButton.performClick();
        // Runs pending main-looper work so that the login dialog is shown.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        TextView asked = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(text(R.string.gallery_login_required_message), asked.getText().toString());
        assertEquals(GalleryItem.VoteState.NOT_VOTED, gallery.getCurrentItem().getVoteState());
        // An unchanged server count shows that no vote reached the server.
        assertEquals(votes, server.items.get(id).getInt("votes"));
    }

    @Test
    public void voteBarColoursAClearMajority() throws Exception {
        BackendServer server = SignInHelper.freshStart();
        long now = System.currentTimeMillis() / 1000;
        // 90, 10 and 50 positive votes out of 100. Timestamps one second apart put them on pages
        // 0, 1 and 2, in step with the arrays below.
        Items.add(server, 850011, "Loved", "fanfav", new String[]{"love"}, 100, 90, now, "en");
        Items.add(server, 850012, "Hated", "fanfav", new String[]{"hate"}, 100, 10, now - 1, "en");
        Items.add(server, 850013, "Split", "fanfav", new String[]{"meh"}, 100, 50, now - 2, "en");
        try {
            MasterActivity master = start();
            BaseGalleryFragment gallery = gallery(master);
            TextView percent = gallery.viewHolder.votePercentText;
            // 90% takes the positive colour and 10% the negative one, while an even 50% stays
            // white.
            int[] expected = {VoteColors.positiveColor, VoteColors.negativeColor, android.graphics.Color.WHITE};
            String[] shown = {"90%", "10%", "50%"};
            for (int page = 0; page < 3; page++) {
                gallery.viewHolder.pager.setCurrentItem(page, false);
                awaitLoaded(gallery);
                // Waits for the percentage text before reading it, since the page may fill it only
                // after loading.
                await(() -> percent.length() > 0);
                assertEquals(shown[page], percent.getText().toString());
                assertEquals(expected[page], percent.getCurrentTextColor());
                assertEquals("100", gallery.viewHolder.totalVotesText.getText().toString());
            }
        } finally {
            // Removes the three items even when an assertion fails, so they don't stay on the
            // server.
            for (long id = 850011; id <= 850013; id++) Items.remove(server, id);
        }
    }
}
