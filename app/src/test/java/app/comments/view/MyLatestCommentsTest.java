/*
 * Verifies the comments tab of the account screen. The server holds two comments by the signed-in
 * user, one of them on an item that is then removed, plus one by someone else, and the tab must
 * list exactly one. The row shows the comment text, the item's title in quotes in its date line,
 * and a thumbnail once it has loaded. Tapping the row must start CommentsActivity, whose list must
 * hold that comment among two. await polls while advancing the main looper, and find picks a
 * fragment by type.
 */
package app.comments.view;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.pelrano.memedroid.CommentsActivity;
import com.pelrano.memedroid.Host;
import com.pelrano.memedroid.MyAccountActivity;
import com.zalvarex.memedroidpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.account.SignInHelper;
import app.comments.ui.CommentFragment;
import stubs.backend.BackendServer;
import stubs.backend.Comments;
import stubs.backend.Items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My account's comments tab lists my latest comments with their items; a tap opens the thread. */
@RunWith(RobolectricTestRunner.class)
public class MyLatestCommentsTest {

    /**
     * Polls at most 375 times. Each round sleeps 20 ms of real time and runs 20 ms of the paused
     * main looper, about 7.5 s in all. Background work gets wall time and its posted callbacks get
     * looper time. Returns the condition's final value instead of failing.
     */
    private static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 375 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return condition.getAsBoolean();
    }

    /**
     * Returns the first fragment of the manager that is an instance of type, or null when there is
     * none. Only the manager's own fragments are searched, not their children.
     */
    private static <T> T find(androidx.fragment.app.FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        return null;
    }

    @Test
    public void commentsTabListsMyCommentsAndOpensTheirThread() throws Exception {
        BackendServer server = Host.start();
        String me = SignInHelper.newName("writer");
        SignInHelper.loginAs(server, me);
        app.comments.ui.CommentsComponent.instance = null;
        app.uri.LanguagePrefs.InstanceHolder.instance = null;
        long now = System.currentTimeMillis() / 1000;
        // Item 870001 carries the title the row must show in quotes; its creation time is 500 s
        // ago.
        Items.add(server, 870001, "Cats explaining physics, again", "sleepycat", new String[]{"cats"}, 10, 6, now - 500, "en");
        Items.add(server, 870002, "Gone soon", "coder", new String[]{"x"}, 10, 6, now - 400, "en");
        Comments comments = Comments.of(server);
        Comments.Entry first = comments.post(870001, me, "quantum purr", now - 300);
        // This comment's item is removed below, so the comment must not appear in the tab.
        comments.post(870002, me, "on a removed item", now - 200);
        // Another user's comment on the same item. It is left out of my tab but counted in the
        // thread, which then holds two comments.
        comments.post(870001, "coder", "not mine", now - 100);
        Items.remove(server, 870002);

        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        // Selects the page whose title is the latest_comments string, so no fixed position of the
        // tab is assumed.
        for (int i = 0; i < account.views.pager.getAdapter().getCount(); i++) {
            if (account.getString(R.string.latest_comments).equals(account.views.pager.getAdapter().getPageTitle(i))) {
                account.views.pager.setCurrentItem(i);
            }
        }
        // Runs the pending page change so the tab's fragment is attached before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        CommentsFragment tab = find(account.getSupportFragmentManager(), CommentsFragment.class);
        assertNotNull(tab);
        // One row: "not mine" belongs to another user and 870002 is gone.
        assertTrue(await(() -> tab.adapter.getItemCount() == 1));

        // A holder is created with the adapter's own list as parent and view type 0, then bound by
        // hand to position 0, instead of being read from the laid-out list.
        CommentsAdapter.CommentViewHolder row = (CommentsAdapter.CommentViewHolder)
                tab.adapter.onCreateViewHolder(tab.holder.listView, 0);
        tab.adapter.onBindViewHolder(row, 0);
        assertEquals("quantum purr", row.commentView.getText().toString());
        assertTrue(row.dateView.getText().toString().contains("\"Cats explaining physics, again\""));
        // The thumbnail arrives later, so it is polled for.
        assertTrue(await(() -> row.imageView.getDrawable() != null));

        row.itemView.performClick();
        // The tap starts the thread screen from the account activity; that intent is replayed into
        // a new CommentsActivity.
        Intent started = shadowOf(account).getNextStartedActivity();
        assertEquals(CommentsActivity.class.getName(), started.getComponent().getClassName());
        CommentsActivity thread = Robolectric.buildActivity(CommentsActivity.class, started).setup().get();
        assertTrue(await(() -> {
            app.comments.CommentsFragment shown = find(thread.getSupportFragmentManager(), app.comments.CommentsFragment.class);
            // The thread's list is a child fragment of the comments fragment, found by its tag.
            // Null at either step means the list is not ready yet, and await keeps polling.
            CommentFragment list = shown == null ? null : (CommentFragment) shown.getChildFragmentManager().findFragmentByTag("OkikUjyNy2Fs_g235s");
            // Item 870001 has two comments: mine and "not mine".
            return list != null && list.adapter.indexOfId(first.id) >= 0 && list.adapter.getItemCount() == 2;
        }));
    }
}
