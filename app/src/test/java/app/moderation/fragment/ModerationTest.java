/*
 * Runs the drawer's Moderate entry on a tall screen of 360x1400 dp against the stub server.
 * Moderation holds the queue and the threshold, and records each vote by user and item. One test
 * passes the level check and votes through three queued items in order. The other is refused, and
 * the drawer stays where it was.
 */
package app.moderation.fragment;

import android.widget.TextView;

import com.pelrano.memedroid.MasterActivity;
import com.zalvarex.memedroidpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.account.SignInHelper;
import app.drawer.DrawerDestination;
import app.drawer.DrawerRows;
import app.main.Settle;
import app.paging.util.AuthHolder;
import feed.items.ui.FeedPresenter;
import stubs.backend.Accounts;
import stubs.backend.BackendServer;
import stubs.backend.Items;
import stubs.backend.Moderation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The drawer's "Moderate": the level check, then one item at a time with up / down / skip. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ModerationTest {

    @Test
    public void moderatorVotesItemsOneAtATime() throws Exception {
        BackendServer server = com.pelrano.memedroid.Host.start();
        String name = SignInHelper.newName("mod");
        Accounts.User me = SignInHelper.loginAs(server, name);
        Moderation moderation = Moderation.of(server);
        // Compared with tooLowLevelShowsPointsStillNeeded, only this own item's figures differ, so
        // they decide whether the level check passes.
        Items.add(server, 71001, "My best meme", name, new String[0], 200, moderation.minScoreToModerate, 1000, "en");
        long now = System.currentTimeMillis() / 1000;
        // The queued items are 300, 200 and 100 seconds old, and the oldest, 71002, is expected
        // first.
        moderation.addToModerate(71002, "First to judge", "someone", now - 300);
        moderation.addToModerate(71003, "Second to judge", "someone", now - 200);
        moderation.addToModerate(71004, "Third to judge", "someone", now - 100);

        ModerationFragment screen = openModeration();
        FeedPresenter presenter = (FeedPresenter) screen.presenter;
        // The presenter must hold items, and the container must show exactly one, since moderation
        // shows one item at a time.
        assertTrue(Settle.until(() -> !presenter.items.isEmpty() && screen.views.itemContainer.getChildCount() == 1));
        assertEquals(71002, presenter.items.get(0).getId());
        // The server keeps seconds and the app milliseconds: (now - 300) * 1000.
        assertEquals((now - 300) * 1000, presenter.items.get(0).getTimestamp());

        // Voting up records 1 on the server and moves the next item, 71003, to the head.
        screen.views.voteUpButton.performClick();
        assertTrue(Settle.until(() -> Integer.valueOf(1).equals(moderation.voteOf(me.id, 71002))));
        assertEquals(71003, presenter.items.get(0).getId());
        screen.views.voteDownButton.performClick();
        assertTrue(Settle.until(() -> Integer.valueOf(-1).equals(moderation.voteOf(me.id, 71003))));
        // Skipping is recorded as a vote of 0, not left unrecorded.
        screen.views.skipButton.performClick();
        assertTrue(Settle.until(() -> Integer.valueOf(0).equals(moderation.voteOf(me.id, 71004))));
        // After the last queued item, the list is empty or holds an item outside 71002 to 71004,
        // so none of them comes back.
        assertTrue(presenter.items.isEmpty() || presenter.items.get(0).getId() > 71004 || presenter.items.get(0).getId() < 71002);
    }

    @Test
    public void tooLowLevelShowsPointsStillNeeded() throws Exception {
        BackendServer server = com.pelrano.memedroid.Host.start();
        String name = SignInHelper.newName("low");
        SignInHelper.loginAs(server, name);
        Items.add(server, 71101, "Small start", name, new String[0], 30, 12, 1000, "en");

        MasterActivity master = master();
        DrawerRows.tap(master, master.drawerLayout, DrawerRows.row(master.appDrawer, R.string.moderate));
        // The message is filled with the server's own threshold, so the text tracks Moderation's
        // setting.
        String expected = master.getString(R.string.moderate_cant_moderate_message,
                String.valueOf(Moderation.of(server).minScoreToModerate));
        assertTrue(Settle.until(() -> expected.equals(SignInHelper.shownMessage(master))));
        // After the refusal, the drawer stays on the main gallery.
        assertEquals(DrawerDestination.MAIN_GALLERY, master.appDrawer.currentItem);
    }

    /**
     * Launches MasterActivity with the intent AuthHolder builds for the application.
     */
    private static MasterActivity master() {
        return Robolectric.buildActivity(MasterActivity.class,
                AuthHolder.createIntent(RuntimeEnvironment.getApplication())).setup().get();
    }

    /**
     * Waits until the content container holds ModerationFragment, then checks that the drawer
     * marks Moderation as current.
     */
    private static ModerationFragment openModeration() throws Exception {
        MasterActivity master = master();
        DrawerRows.tap(master, master.drawerLayout, DrawerRows.row(master.appDrawer, R.string.moderate));
        assertTrue(Settle.until(() -> master.getSupportFragmentManager().findFragmentById(R.id.basic_activity_container_content)
                instanceof ModerationFragment));
        assertEquals(DrawerDestination.MODERATION, master.appDrawer.currentItem);
        return (ModerationFragment) master.getSupportFragmentManager().findFragmentById(R.id.basic_activity_container_content);
    }
}
