/*
 * Robolectric tests for galleries built from a list of item ids: MasterActivity.showItem with a
 * list and a selected id, the ItemIdsGalleryActivity page for one id, and
 * CustomItemsGalleryActivity launched from a comment row in MyAccountActivity. Each test starts
 * the stub backend, drives the screen, idles the main looper so posted work runs, and polls with
 * the GalleryScreens helpers before checking which ids the gallery holds, in what order, and which
 * one is current. Items a test adds to the server are removed in a finally block, so they go even
 * when an assertion fails.
 */
package app.browse;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrano.memedroid.CustomItemsGalleryActivity;
import com.pelrano.memedroid.Host;
import com.pelrano.memedroid.ItemIdsGalleryActivity;
import com.pelrano.memedroid.MasterActivity;
import com.pelrano.memedroid.MyAccountActivity;
import com.zalvarex.memedroidpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.account.SignInHelper;
import app.comments.view.CommentsFragment;
import app.gallery.pages.BaseGalleryFragment;
import app.ui.trollgame.TrollGameFragment;
import stubs.backend.BackendServer;
import stubs.backend.Comments;
import stubs.backend.Items;

import static app.gallery.pages.GalleryScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A gallery over a list of item ids (get_items_by_id), opened on one of them. */
@RunWith(RobolectricTestRunner.class)
public class ItemIdsGalleryTest {

    @Test
    public void showItemBrowsesTheIdsFromTheSelectedOne() throws Exception {
        Host.start();
        MasterActivity master = start();
        // The starting gallery must have loaded before showItem swaps the content for the browse
        // screen.
        awaitItems(gallery(master), 1);

        // 424242 is not among the server's items, so the gallery keeps the given order but drops
        // it: [1003, 1001, 424242, 1007] becomes [1003, 1001, 1007], which is why three items are
        // awaited.
        master.showItem(Arrays.asList(1003L, 1001L, 424242L, 1007L), 1001L);
        // Runs the fragment change that showItem posts, so gallery(master) returns the new browse
        // fragment instead of the old one.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        BaseGalleryFragment browse = gallery(master);
        assertTrue(browse instanceof BrowseFragment);
        awaitItems(browse, 3);
        // The pager can settle on its position after the items arrive, so the test waits for the
        // selected id itself and not just for the item count.
        await(() -> browse.getCurrentItem() != null && browse.getCurrentItem().getId() == 1001L);

        assertEquals(Arrays.asList(1003L, 1001L, 1007L), ids(browse));
        assertEquals(1001L, browse.getCurrentItem().getId());

        // Back pops the browse screen, so the content underneath must be the main screen's
        // TrollGameFragment again.
        master.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(gallery(master) instanceof TrollGameFragment);
    }

    /** 150 ids opened at the 120th: the window around it loads first, then the ids before and after it. */
    @Test
    public void longListsLoadAroundTheSelectionThenBothWays() throws Exception {
        BackendServer server = Host.start();
        List<Long> idList = new ArrayList<>();
        for (int i = 0; i < 150; i++) {
            // Ids run from 840000 to 840149, with dates one second apart in the same order.
            Items.add(server, 840000 + i, "Listed " + i, "lister", new String[]{"list"}, 10, 5, 1_600_000_000L + i, "en");
            idList.add(840000L + i);
        }
        try {
            MasterActivity master = start();
            // 840119 sits at index 119, the 120th id.
            master.showItem(idList, 840119L);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            BaseGalleryFragment browse = gallery(master);
            await(() -> browse.getCurrentItem() != null && browse.getCurrentItem().getId() == 840119L);
            // The first load is indexes 69 to 149: 50 ids before the selection and the 30 after
            // it, up to the end of the list.
            assertEquals(idList.subList(69, 150), ids(browse));

            // Position 3 of the loaded window is id 840072, near its start, and paging there is
            // what brings in the ids before 840069.
            browse.viewHolder.pager.setCurrentItem(3, false);
            awaitItems(browse, 150);
            assertEquals(idList, ids(browse));
        } finally {
            for (long id : idList) Items.remove(server, id);
        }
    }

    /**
     * The item page that meme links and news feed entries open (ItemIdsGalleryActivity.createIntent;
     * links put it over the main screen with a TaskStackBuilder, which Robolectric does not record).
     */
    @Test
    public void itemPageShowsTheLinkedItem() throws Exception {
        BackendServer server = Host.start();
        ItemIdsGalleryActivity page = Robolectric.buildActivity(ItemIdsGalleryActivity.class,
                ItemIdsGalleryActivity.createIntent(RuntimeEnvironment.getApplication(), 1005L)).setup().get();
        BaseGalleryFragment gallery = gallery(page);
        // createIntent carries only 1005, so the gallery must end up with exactly that one id and
        // the server's title for it.
        awaitLoaded(gallery);
        assertEquals(Arrays.asList(1005L), ids(gallery));
        assertEquals(server.items.get(1005L).getString("title"), gallery.getCurrentItem().getTitle());
    }

    /** A linked item that the server sends without a date opens, with no date shown. */
    @Test
    public void itemPageOpensAnItemWithoutDate() throws Exception {
        BackendServer server = Host.start();
        // A date of 0 is how this item is stored without a date.
        Items.add(server, 841001, "Undated", "lister", new String[]{"list"}, 10, 5, 0L, "en");
        try {
            ItemIdsGalleryActivity page = Robolectric.buildActivity(ItemIdsGalleryActivity.class,
                    ItemIdsGalleryActivity.createIntent(RuntimeEnvironment.getApplication(), 841001L)).setup().get();
            BaseGalleryFragment gallery = gallery(page);
            awaitLoaded(gallery);
            assertEquals(841001L, gallery.getCurrentItem().getId());
            // An undated item leaves the options menu's date label empty.
            assertEquals("", gallery.viewHolder.optionsMenuController.viewHolder.labelDate.getText().toString());
        } finally {
            Items.remove(server, 841001);
        }
    }

    /** My account → comments: tapping a comment's image opens the items of the nearby comments. */
    @Test
    public void commentImageOpensTheCommentedItems() throws Exception {
        BackendServer server = SignInHelper.freshStart();
        // A fresh name keeps this account's comments apart from those posted in other tests.
        String me = SignInHelper.newName("talker");
        SignInHelper.loginAs(server, me);
        long now = System.currentTimeMillis() / 1000;
        // The dates are 300, 200 and 100 seconds ago, so 1006 has the newest comment and 1002 the
        // oldest.
        Comments.of(server).post(1002, me, "first words", now - 300);
        Comments.of(server).post(1004, me, "second words", now - 200);
        Comments.of(server).post(1006, me, "third words", now - 100);
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        account.views.pager.setCurrentItem(1, false);
        await(() -> commentsList(account) != null);
        RecyclerView list = commentsList(account);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // Without a measure and layout the RecyclerView creates no child views, and getChildAt
        // below would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);

        // With the newest comment first, child 1 is the middle row, the comment on 1004.
        list.getChildAt(1).findViewById(R.id.row_lastcomments_image_item).performClick();
        Intent next = shadowOf(account).getNextStartedActivity();
        assertEquals(CustomItemsGalleryActivity.class.getName(), next.getComponent().getClassName());
        CustomItemsGalleryActivity items = Robolectric.buildActivity(CustomItemsGalleryActivity.class, next).setup().get();
        BaseGalleryFragment gallery = gallery(items);
        awaitItems(gallery, 3);
        await(() -> gallery.getCurrentItem() != null && gallery.getCurrentItem().getId() == 1004L);
        // The opened gallery keeps the list's newest-first order and starts on the tapped item,
        // not on the first one.
        assertEquals(Arrays.asList(1006L, 1004L, 1002L), ids(gallery));
        assertEquals(1004L, gallery.getCurrentItem().getId());
        assertEquals(items.getString(R.string.latest_comments), items.getTitle().toString());
    }

    /**
     * Returns null until a CommentsFragment has created its view, which is why callers poll it
     * with await.
     */
    private static RecyclerView commentsList(MyAccountActivity account) {
        for (Fragment fragment : account.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CommentsFragment && fragment.getView() != null) {
                return fragment.getView().findViewById(android.R.id.list);
            }
        }
        return null;
    }
}
