/*
 * Checks the "My subscriptions" drawer gallery. With a session that follows one user with 45
 * uploads, the first 40 come newest first, and moving near their end loads the last 5 in the same
 * order. Without a session, a relaunch with the section extra shows the random gallery instead.
 */
package app.gallery.subscriptions;

import android.content.Intent;

import com.pelrano.memedroid.MasterActivity;
import com.zalvarex.memedroidpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.account.SignInHelper;
import app.gallery.pages.BaseGalleryFragment;
import app.gallery.random.RandomGalleryFragment;
import app.paging.util.AuthHolder;
import stubs.backend.BackendServer;
import stubs.backend.Items;
import stubs.backend.Social;

import static app.gallery.pages.GalleryScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Drawer "My subscriptions": with a session, the newest items of the followed users, paged by date. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionsGalleryTest {

    @Test
    public void followedUploadsComeNewestFirstAcrossPages() throws Exception {
        BackendServer server = SignInHelper.freshStart();
        String me = SignInHelper.newName("fan");
        SignInHelper.loginAs(server, me);
        String followed = SignInHelper.newName("star");
        Social.of(server).follow(me, followed);
        long now = System.currentTimeMillis() / 1000;
        List<Long> expected = new ArrayList<>();
        for (int i = 0; i < 45; i++) {
            // Each upload is 600 s older than the one before, so index order is newest first, as
            // expected lists it.
            Items.add(server, 860001 + i, "Star meme " + i, followed, new String[]{"star"}, 10, 5, now - 600 * (i + 1), "en");
            expected.add(860001L + i);
        }
        try {
            MasterActivity subscriptions = viaDrawer(start(), R.string.my_subscriptions);
            BaseGalleryFragment gallery = gallery(subscriptions);
            assertTrue(gallery instanceof SubscriptionsFragment);
            // The first page is expected to hold 40 items.
            awaitItems(gallery, 40);
            assertEquals(expected.subList(0, 40), ids(gallery));

            // Page 35 is near the end of the first 40 and is expected to trigger the next page.
            gallery.viewHolder.pager.setCurrentItem(35, false);
            awaitItems(gallery, 45);
            assertEquals(expected, ids(gallery));
        } finally {
            for (int i = 0; i < 45; i++) Items.remove(server, 860001 + i);
        }
    }

    /** The section relaunched (its restart intent) once the session is gone. */
    @Test
    public void withoutSessionTheSectionShowsRandom() throws Exception {
        SignInHelper.freshStart();
        // Puts the extra under the key as the test writes it, with value 6. freshStart leaves no
        // session.
        Intent relaunch = AuthHolder.createIntent(RuntimeEnvironment.getApplication()).putExtra("ImuJ/j8Kiohk,mMNhac", 6);
        MasterActivity master = Robolectric.buildActivity(MasterActivity.class, relaunch).setup().get();
        assertTrue(gallery(master) instanceof RandomGalleryFragment);
    }
}
