/*
 * Follows the offline gallery through a single test. A signed-in user opens the empty store from
 * the drawer and sizes and fills it through the manager screen. The user then browses it with no
 * active network, reopens it at the item last shown, and votes once the network returns. Each
 * reopening builds a new MasterActivity from the same section intent, so what shows comes from the
 * store the refill wrote. Connectivity is switched through Robolectric's connectivity shadow, and
 * the server is checked at the end for the vote.
 */
package app.offlinestore.ui;

import android.Manifest;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelrano.memedroid.MasterActivity;
import com.pelrano.memedroid.OfflineStoreManageActivity;
import com.pelrano.memedroid.services.RefillOfflineStoreService;
import com.zalvarex.memedroidpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import app.account.SignInHelper;
import app.drawer.DrawerDestination;
import app.gallery.model.GalleryItem;
import app.gallery.pages.GalleryScreens;
import app.offlinestore.dialogs.FillDialog;
import app.offlinestore.dialogs.StoreSizeDialog;
import stubs.backend.Accounts;
import stubs.backend.BackendServer;
import stubs.backend.Gallery;

import static app.gallery.pages.GalleryScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The offline gallery (drawer "Offline store"): filled through its manager from the stand-in,
 * then browsed with the network cut, reopened at the last viewed item, and voted on.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineGalleryTest {

    @Test
    public void filledStoreIsBrowsedOfflineAndReopensAtTheLastItem() throws Exception {
        BackendServer server = SignInHelper.freshStart();
        Accounts.User me = SignInHelper.loginAs(server, SignInHelper.newName("offline"));
        Application app = RuntimeEnvironment.getApplication();
        MasterActivity master = GalleryScreens.start();
        master.navigate(DrawerDestination.OFFLINE_STORE);
        // navigate starts the section as a new activity. Its intent is kept and built into an
        // activity three times below.
        Intent section = shadowOf(master).getNextStartedActivity();
        MasterActivity empty = Robolectric.buildActivity(MasterActivity.class, section).setup().get();
        OfflineStoreFragment gallery = (OfflineStoreFragment) GalleryScreens.gallery(empty);
        // The condition never holds, so this only lets the empty store's load run before the
        // adapter is checked.
        await(() -> false);
        assertTrue(gallery.adapter.items.isEmpty());

        // The floating action of the empty store opens its manager: size 100, then fill.
        gallery.viewHolder.optionsMenuController.viewHolder.floatingActionButton.performClick();
        await(() -> false);
        // The manager's intent is read from the section activity whose button started it.
        Intent manage = shadowOf(empty).getNextStartedActivity();
        assertEquals(OfflineStoreManageActivity.class.getName(), manage.getComponent().getClassName());
        OfflineStoreManageActivity manager = Robolectric.buildActivity(OfflineStoreManageActivity.class, manage).setup().get();
        manager.findViewById(R.id.manage_offline_button_store_size).performClick();
        await(() -> manager.getSupportFragmentManager().findFragmentByTag("QWwfTYjhmnIVMgkmbnF") != null);
        StoreSizeDialog size = (StoreSizeDialog) manager.getSupportFragmentManager().findFragmentByTag("QWwfTYjhmnIVMgkmbnF");
        // Size position 2 gives the 100-item size, as in the manager's own tests.
        shadowOf(size.sizeHolder.sizeList).performItemClick(2);
        await(() -> false);
        manager.findViewById(R.id.manage_offline_button_action).performClick();
        await(() -> manager.getSupportFragmentManager().findFragmentByTag("Ok(j/h_f24Lp(fXmVDkk") != null);
        FillDialog fill = (FillDialog) manager.getSupportFragmentManager().findFragmentByTag("Ok(j/h_f24Lp(fXmVDkk");
        fill.getView().findViewById(R.id.dialog_positive_button).performClick();
        // The system runs the enqueued job.
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Confirming the fill leaves a pending job. The test then runs the refill's work itself
        // rather than waiting for the scheduler.
        assertNotNull(jobs.getPendingJob(1202));
        Robolectric.buildService(RefillOfflineStoreService.class).create().get()
                .onHandleWork(new Intent(app, RefillOfflineStoreService.class));

        // Network cut: the stored items and their files still show.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // Reading active network info needs ACCESS_NETWORK_STATE, which is granted just above.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved here so it can be restored later.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // From here on there is no active network, for this activity and the next.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivityController<MasterActivity> offline = Robolectric.buildActivity(MasterActivity.class, section).setup();
        OfflineStoreFragment stored = (OfflineStoreFragment) GalleryScreens.gallery(offline.get());
        // Waits for 12 items, the ones the refill stored. Ids 1001, 1006 and 1012 must be among
        // them.
        GalleryScreens.awaitItems(stored, 12);
        List<Long> ids = GalleryScreens.ids(stored);
        assertTrue(ids.toString(), ids.containsAll(List.of(1001L, 1006L, 1012L)));
        GalleryScreens.awaitLoaded(stored);
        // Fully loaded with no network means the item's content came from local storage.
        assertTrue(stored.getCurrentItem().isFullyLoaded());

        // Swipe to the next item and leave; the store reopens there.
        stored.viewHolder.pager.setCurrentItem(1);
        await(() -> false);
        // Moving to position 1 and then destroying the activity leaves that item as the last one
        // viewed.
        offline.pause().stop().destroy();
        MasterActivity again = Robolectric.buildActivity(MasterActivity.class, section).setup().get();
        OfflineStoreFragment reopened = (OfflineStoreFragment) GalleryScreens.gallery(again);
        // The new activity must open at ids.get(1), the item shown when the previous one was
        // destroyed.
        await(() -> reopened.getCurrentItem() != null && reopened.getCurrentItem().getId() == ids.get(1));
        assertEquals(ids.get(1).longValue(), reopened.getCurrentItem().getId());

        // Back online, a vote on a stored item reaches the server.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Restores the saved network info so the vote can reach the server.
        GalleryScreens.awaitLoaded(reopened);
        GalleryItem item = reopened.getCurrentItem();
        reopened.viewHolder.upvoteButton.performClick();
        await(item::isVoted);
        // Waits until the item reports its vote, then checks the server holds a vote of 1 from
        // this user on this item.
        assertEquals(Integer.valueOf(1), Gallery.of(server).voteOf(me.id, item.getId()));
    }
}
