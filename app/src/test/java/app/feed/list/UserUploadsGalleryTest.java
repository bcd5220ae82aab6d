/*
 * Checks that tapping a cell in another user's uploads tab on the profile screen opens the uploads
 * gallery pager on that upload, and that the pager then loads the rest of the list by itself. The
 * stub server gets 110 uploads by the followed name, one more marked with status 2, and one by a
 * different user. The last assertion requires the pager's ids to equal exactly the 110 ordinary
 * uploads.
 */
package app.feed.list;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.pelrano.memedroid.Host;
import com.pelrano.memedroid.SocialScreens;
import com.pelrano.memedroid.UserProfileActivity;
import com.pelrano.memedroid.UserUploadsGalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.account.SignInHelper;
import app.gallery.pages.BaseGalleryFragment;
import app.main.Settle;
import stubs.backend.Accounts;
import stubs.backend.BackendServer;
import stubs.backend.Items;

import static app.gallery.pages.GalleryScreens.await;
import static app.gallery.pages.GalleryScreens.gallery;
import static app.gallery.pages.GalleryScreens.ids;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Another user's uploads: a cell of the profile's uploads tab opens them in the gallery pager, which pages on. */
@RunWith(RobolectricTestRunner.class)
public class UserUploadsGalleryTest {

    @Test
    public void profileUploadsTabOpensThePagerOnTheTappedUpload() throws Exception {
        BackendServer server = Host.start();
        String other = SignInHelper.newName("artist");
        Accounts.of(server).addUser(other, other + "@mail.example", "secret5");
        long now = System.currentTimeMillis() / 1000;
        List<Long> theirs = new ArrayList<>();
        // Each upload is 60 s older than the one before it, so index order is newest first. For
        // example, 740002 is 180 s old and comes third, which is the order the assertions expect.
        for (int i = 0; i < 110; i++) {
            Items.add(server, 740000 + i, "Work " + i, other, new String[]{"art"}, 10, 6, now - 60L * (i + 1), "en");
            theirs.add(740000L + i);
        }
        // The returned item gets status 2, and the final equality with theirs requires this upload
        // to stay out of the pager.
        Items.add(server, 741000, "Waiting work", other, new String[]{"art"}, 0, 0, now, "en").put("status", 2);
        Items.add(server, 741001, "Someone else's", "bystander", new String[]{"art"}, 0, 0, now, "en");

        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class,
                UserProfileActivity.createIntent(RuntimeEnvironment.getApplication(), other)).setup().get();
        BasicListFragment tab = uploadsTab(profile);
        // Waits for the first 100 uploads, the part the pager is later expected to hold at the
        // front.
        assertTrue(Settle.until(() -> tab.adapter.getItemCount() >= 100));
        // Lets the list lay out, so that findViewHolderForAdapterPosition(2) returns a holder and
        // not null.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // Position 2 is the third newest upload, id 740002, which the pager must open on.
        tab.views.recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent next = shadowOf(profile).getNextStartedActivity();
        SocialScreens.assertStarted(next, UserUploadsGalleryActivity.class);

        // The pager activity is built only from the started intent, so whatever it shows at first
        // came through that intent.
        UserUploadsGalleryActivity pager = Robolectric.buildActivity(UserUploadsGalleryActivity.class, next).setup().get();
        BaseGalleryFragment uploads = gallery(pager);
        assertTrue(uploads instanceof WildcardUploadsFragment);
        assertTrue(await(() -> uploads.getCurrentItem() != null && uploads.getCurrentItem().getId() == 740002L));
        // The uploads handed over come first (the pager may already be asking for the next ones).
        assertEquals(theirs.subList(0, 100), ids(uploads).subList(0, 100));

        // Past the uploads handed over, the pager asks for the next ones itself.
        uploads.viewHolder.pager.setCurrentItem(99, false);
        // Page 99 is the last of the uploads handed over, so the remaining 10 can only come from
        // the pager's own request.
        assertTrue(await(() -> ids(uploads).size() == 110));
        assertEquals(theirs, ids(uploads));
    }

    /**
     * Returns the first BasicListFragment the profile's fragment manager holds, and fails the test
     * if there is none.
     */
    private static BasicListFragment uploadsTab(UserProfileActivity profile) {
        for (Fragment fragment : profile.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BasicListFragment) return (BasicListFragment) fragment;
        }
        throw new AssertionError("no uploads tab");
    }
}
