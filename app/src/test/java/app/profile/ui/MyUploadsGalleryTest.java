/*
 * Checks that tapping a cell of the My uploads grid starts a gallery pager holding the same
 * uploads, in the grid's order, and that the pager then fetches more published uploads past them.
 * The test signs in a fresh user and seeds the backend. It captures the grid's ids, taps a cell,
 * builds the started activity from its intent and compares the pager's list with the captured ids.
 */
package app.profile.ui;

import android.content.Intent;

import com.pelrano.memedroid.MyUploadsGalleryActivity;
import com.pelrano.memedroid.SocialScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.account.SignInHelper;
import app.gallery.pages.BaseGalleryFragment;
import app.item.model.Item;
import app.myuploads.view.MyUploadsFragment;
import app.myuploads.view.MyUploadsScreen;
import stubs.backend.BackendServer;
import stubs.backend.Items;

import static app.gallery.pages.GalleryScreens.await;
import static app.gallery.pages.GalleryScreens.gallery;
import static app.gallery.pages.GalleryScreens.ids;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tapping a cell of My uploads pages through the uploads the grid holds, from the tapped one, then on. */
@RunWith(RobolectricTestRunner.class)
public class MyUploadsGalleryTest {

    @Test
    public void tappedCellOpensThePagerOnTheGridsList() throws Exception {
        BackendServer server = SignInHelper.freshStart();
        String user = SignInHelper.newName("pager");
        SignInHelper.loginAs(server, user);
        MyUploadsScreen.published(server, user, "Paged ", 103, 730000);
        // Adds an upload with status 2 at id 731000 next to the published ones; the grid is then
        // expected to hold 101 items.
        Items.add(server, 731000, "Pending", user, new String[]{"mine"}, 0, 0, System.currentTimeMillis() / 1000, "en")
                .put("status", 2);
        MyUploadsFragment uploads = MyUploadsScreen.open();
        assertEquals(101, uploads.adapter.items.size());
        // The grid's ids in adapter order. The pager must show exactly this list, so any
        // reordering or filtering on hand-over fails the equality check below.
        List<Long> held = new ArrayList<>();
        for (Item item : uploads.adapter.items) held.add(item.getId());

        MyUploadsScreen.cell(uploads, 4).performClick();
        Intent next = shadowOf(uploads.getActivity()).getNextStartedActivity();
        SocialScreens.assertStarted(next, MyUploadsGalleryActivity.class);
        MyUploadsGalleryActivity pager = Robolectric.buildActivity(MyUploadsGalleryActivity.class, next).setup().get();
        BaseGalleryFragment gallery = gallery(pager);
        assertTrue(gallery instanceof ProfileFragment);
        // Cell 4 is expected to open the pager on upload 730001. The wait lets the pager settle on
        // its current item.
        assertTrue(await(() -> gallery.getCurrentItem() != null && gallery.getCurrentItem().getId() == 730001L));
        assertEquals(held, ids(gallery));
        assertEquals(user, gallery.getCurrentItem().getAuthorName());

        // Past the uploads handed over, the pager loads the next page of published ones.
        gallery.viewHolder.pager.setCurrentItem(held.size() - 1, false);
        // Jumping to the last handed-over index should grow the list by exactly three, with ids
        // 730100 to 730102 appended after the held ones.
        assertTrue(await(() -> ids(gallery).size() == held.size() + 3));
        assertEquals(Arrays.asList(730100L, 730101L, 730102L), ids(gallery).subList(held.size(), held.size() + 3));
    }
}
