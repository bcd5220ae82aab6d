/*
 * Drives the upload zone end to end against the backend server. Each test signs a user in, seeds
 * items with Items.add or sends one through the app's upload form, opens the screen with
 * MyUploadsScreen.open, and reads the three counts and the grid's rows through that helper. An
 * item's status field decides where it lands: left as added it counts as published, 2 puts it in
 * moderation and 0 counts it as rejected, with no row. Later steps change server data, reload from
 * the menu or the empty view's button, and wait with Settle.until before reading again.
 */
package app.myuploads.view;

import android.content.Intent;
import android.view.View;

import com.pelrano.memedroid.CommentsActivity;
import com.pelrano.memedroid.SocialScreens;
import com.zalvarex.memedroidpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.account.SignInHelper;
import app.main.Settle;
import app.send.ui.UploadScreen;
import stubs.backend.BackendServer;
import stubs.backend.Items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The upload zone (drawer "My uploads"): counts, a grid in sections, reload, help, more on scrolling, comments. */
@RunWith(RobolectricTestRunner.class)
public class MyUploadsTest {

    @Test
    public void imageUploadedThroughTheAppShowsInModeration() throws Exception {
        BackendServer server = UploadScreen.freshStart();
        String user = SignInHelper.newName("zoner");
        com.pelrano.memedroid.UploadActivity upload = UploadScreen.openFromDrawer(server, user);
        File photo = UploadScreen.png("zone.png", 400, 300);
        UploadScreen.pick(upload, photo);
        UploadScreen.form(upload).binding.titleInput.setText("Fresh from the app");
        UploadScreen.submit(upload);
        // The server must already hold the upload when the zone opens, or the moderation count
        // would still read 0.
        assertNotNull(UploadScreen.lastUpload(server, user));

        MyUploadsFragment uploads = MyUploadsScreen.open();
        // An upload sent through the app waits for moderation: 0 published, 1 moderating, 0
        // rejected, and a Moderating section holding only its title.
        assertEquals("0/1/0", MyUploadsScreen.counts(uploads));
        assertEquals(Arrays.asList("[Moderating]", "Fresh from the app"), MyUploadsScreen.rows(uploads));
    }

    @Test
    public void sectionsAndCountsThenScrollingLoadsTheNextPage() throws Exception {
        BackendServer server = SignInHelper.freshStart();
        String user = SignInHelper.newName("prolific");
        SignInHelper.loginAs(server, user);
        // Seeds 103 published items with ids 710000 to 710102. Old joke 0 is the newest, an hour
        // old, and each later index is an hour older, so the grid lists them in index order.
        MyUploadsScreen.published(server, user, "Old joke ", 103, 710000);
        long now = System.currentTimeMillis() / 1000;
        // Status 2 puts this item in moderation, and status 0 on the next puts it in the rejected
        // count. The third belongs to another user, so it must not be counted or listed.
        Items.add(server, 710500, "Waiting", user, new String[]{"mine"}, 0, 0, now, "en").put("status", 2);
        Items.add(server, 710501, "Turned down", user, new String[]{"mine"}, 0, 0, now, "en").put("status", 0);
        Items.add(server, 710502, "Not mine", "someoneelse", new String[]{"mine"}, 0, 0, now, "en");

        MyUploadsFragment uploads = MyUploadsScreen.open();
        assertEquals("103/1/1", MyUploadsScreen.counts(uploads));
        List<String> rows = MyUploadsScreen.rows(uploads);
        // Rows run Moderating header, Waiting, Published header, then published cells, so Old joke
        // k sits at position k + 3.
        assertEquals(Arrays.asList("[Moderating]", "Waiting", "[Published]", "Old joke 0"), rows.subList(0, 4));
        // 103 rows means 3 leading rows plus a first page of 100 published cells (Old joke 0 to
        // 99). The rejected item adds no row.
        assertEquals(103, rows.size());
        // Cells of a section share a line, the header takes a line of its own.
        View first = MyUploadsScreen.cell(uploads, 3), second = MyUploadsScreen.cell(uploads, 4);
        // Positions 3 and 4 are the first two published cells: same top, the second further right,
        // and header row 2 ends above them.
        assertEquals(first.getTop(), second.getTop());
        assertTrue(second.getLeft() > first.getLeft());
        assertTrue(first.getTop() >= MyUploadsScreen.cell(uploads, 2).getBottom());

        // Scrolling towards the end loads the next page of published uploads, after those shown.
        MyUploadsScreen.cell(uploads, 90);
        // Reaching position 90 loads the next page, and the wait ends once the remaining three
        // items are appended, so 103 + 3 = 106 rows.
        assertTrue(Settle.until(() -> uploads.adapter.rows.size() == 106));
        List<String> expected = new ArrayList<>();
        for (int i = 97; i < 103; i++) expected.add("Old joke " + i);
        // By the k + 3 rule, positions 100 to 105 hold Old joke 97 to 102: the last three of the
        // first page, then the whole second page.
        assertEquals(expected, MyUploadsScreen.rows(uploads).subList(100, 106));
    }

    @Test
    public void reloadHelpAndCommentsFromTheScreen() throws Exception {
        BackendServer server = SignInHelper.freshStart();
        String user = SignInHelper.newName("reloader");
        SignInHelper.loginAs(server, user);
        MyUploadsScreen.published(server, user, "First ", 1, 720000);
        MyUploadsFragment uploads = MyUploadsScreen.open();
        assertEquals(Arrays.asList("[Published]", "First 0"), MyUploadsScreen.rows(uploads));

        // Stamped now, this item is newer than First 0, which is an hour old, so after the reload
        // it heads the Published section.
        Items.add(server, 720001, "Second", user, new String[]{"mine"}, 3, 2, System.currentTimeMillis() / 1000, "en");
        shadowOf(uploads.getActivity()).clickMenuItem(R.id.menu_my_uploads_reload);
        // The reload is asynchronous. Three rows (one header and two cells) shows the new list has
        // arrived.
        assertTrue(Settle.until(() -> uploads.adapter.rows.size() == 3));
        assertEquals(Arrays.asList("[Published]", "Second", "First 0"), MyUploadsScreen.rows(uploads));
        // Both items are published, so the counts read 2/0/0.
        assertEquals("2/0/0", MyUploadsScreen.counts(uploads));

        shadowOf(uploads.getActivity()).clickMenuItem(R.id.menu_my_uploads_help);
        // This wait's result is not checked. The assertion below is what fails if no fragment
        // appears under that tag.
        Settle.until(() -> uploads.getFragmentManager().findFragmentByTag("OkLdF9nfXCbvDeClf3") != null);
        assertNotNull(uploads.getFragmentManager().findFragmentByTag("OkLdF9nfXCbvDeClf3"));

        // Position 1 is the cell for Second. Its comments area must start the comments screen with
        // that item's id, 720001, under the same extra key the news feed test reads.
        MyUploadsScreen.cell(uploads, 1).findViewById(R.id.row_myuploads_container_comments).performClick();
        Intent comments = shadowOf(uploads.getActivity()).getNextStartedActivity();
        SocialScreens.assertStarted(comments, CommentsActivity.class);
        assertEquals(720001L, comments.getLongExtra("OkIumVmg8Ym_3dG", 0));
    }

    @Test
    public void emptyListSaysWhyAndItsButtonReloads() throws Exception {
        BackendServer server = SignInHelper.freshStart();
        String user = SignInHelper.newName("newcomer");
        SignInHelper.loginAs(server, user);
        MyUploadsFragment uploads = MyUploadsScreen.open();
        // A user with no uploads sees zero counts and the no-uploads message in the feedback view.
        assertEquals("0/0/0", MyUploadsScreen.counts(uploads));
        assertEquals(uploads.getString(R.string.my_uploads_empty_message_no_uploads),
                uploads.views.feedbackView.messageLabel.getText().toString());

        // Status 0 makes this a rejected upload. After the reload the counts read 0/0/1, the grid
        // stays empty, and the message switches to the all-rejected one.
        Items.add(server, 750000, "Too edgy", user, new String[]{"mine"}, 0, 0, System.currentTimeMillis() / 1000, "en")
                .put("status", 0);
        uploads.views.feedbackView.actionButton.performClick();
        // loaded is already true from the first load, so waiting on it alone would return at once.
        // The new counts show that the reload has landed.
        assertTrue(Settle.until(() -> uploads.presenter.loaded && "0/0/1".equals(MyUploadsScreen.counts(uploads))));
        assertEquals(uploads.getString(R.string.my_uploads_empty_message_all_rejected),
                uploads.views.feedbackView.messageLabel.getText().toString());
        assertEquals(0, uploads.adapter.getItemCount());
    }
}
