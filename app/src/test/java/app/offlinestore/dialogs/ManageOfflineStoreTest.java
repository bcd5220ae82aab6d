/*
 * Drives the offline store's manager screen. Each test signs a user in, opens the manager, taps
 * its buttons or menu, confirms dialogs found by their fragment tags, and runs the refill's work
 * directly in the test. Results are checked both on the screen's labels and on the app component
 * reached through the application: its settings, local store repository and offline file
 * directories. The first test walks size, policy, fill and empty in order, each step needing the
 * one before. The second marks a refill as running before the screen opens, so the screen offers
 * to cancel it.
 */
package app.offlinestore.dialogs;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelrano.memedroid.OfflineStoreManageActivity;
import com.pelrano.memedroid.services.RefillOfflineStoreService;
import com.zalvarex.memedroidpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.account.SignInHelper;
import app.offlinestore.sync.SharedStore;
import b.f.m.b0.sync.SyncMode;
import b.f.m.b0.sync.UploadTask;
import b.f.m.factories.AppComponent;
import b.f.m.factories.ComponentHolder;

import static app.account.SignInHelper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The offline store's manager (OfflineStoreManageActivity): counts, policy, size, fill, cancel, empty. */
@RunWith(RobolectricTestRunner.class)
public class ManageOfflineStoreTest {
    /**
     * Fragment tags used to look up dialogs. The size and policy dialogs share the first; the
     * fill, empty and cancel confirmations share the second.
     */
    private static final String SIZE_OR_POLICY = "QWwfTYjhmnIVMgkmbnF", ACTION = "Ok(j/h_f24Lp(fXmVDkk";

    /**
     * Set by open. Every helper below reads it, so open must run first.
     */
    private OfflineStoreManageActivity manager;

    private static AppComponent component() {
        // The application is cast to ComponentHolder. Its component supplies the settings, store
        // repository and offline file store the assertions read.
        return ((ComponentHolder) RuntimeEnvironment.getApplication()).getAppComponent();
    }

    private void open() throws Exception {
        manager = Robolectric.buildActivity(OfflineStoreManageActivity.class).setup().get();
        // The condition never holds, so this call only lets the screen's loading work run before
        // labels are read.
        await(() -> false);
    }

    private String text(int id) {
        return ((TextView) manager.findViewById(id)).getText().toString();
    }

    private Fragment dialog(String tag) throws Exception {
        // Dialogs appear asynchronously, so this waits for the tag first. It then returns
        // whichever fragment holds the tag at that moment.
        await(() -> manager.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return manager.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private void tap(int id) {
        manager.findViewById(id).performClick();
    }

    @Test
    public void sizePolicyFillCountsAndEmpty() throws Exception {
        SignInHelper.loginAs(SignInHelper.newName("keeper"));
        open();
        assertEquals("Disabled", text(R.id.manage_offline_label_store_size));
        assertEquals(View.GONE, manager.findViewById(R.id.manage_offline_container_label_progress).getVisibility());

        // Fill on a disabled store asks for a size first.
        tap(R.id.manage_offline_button_action);
        // Position 2 of the size list is the 100-item size, as the label check below shows.
        shadowOf(((StoreSizeDialog) dialog(SIZE_OR_POLICY)).sizeHolder.sizeList).performItemClick(2);
        await(() -> text(R.id.manage_offline_label_store_size).equals("Up to 100 items"));
        assertEquals("Up to 100 items", text(R.id.manage_offline_label_store_size));

        tap(R.id.manage_offline_button_change_download_policy);
        // Position 1 of the policy list must both relabel the screen and be saved in the settings
        // as AUTO_OVER_WIFI.
        shadowOf(((OptionsDialog) dialog(SIZE_OR_POLICY)).policyHolder.policyList).performItemClick(1);
        await(() -> text(R.id.manage_offline_label_download_policy).equals("Automatic over Wi-Fi"));
        assertEquals("Automatic over Wi-Fi", text(R.id.manage_offline_label_download_policy));
        assertEquals(SyncMode.AUTO_OVER_WIFI, component().offlineStoreSettings().getPolicy());

        tap(R.id.manage_offline_button_action);
        FillDialog fill = (FillDialog) dialog(ACTION);
        // The fill dialog takes its count from the size chosen above, 100.
        assertEquals(100, fill.refillCount);
        fill.getView().findViewById(R.id.dialog_positive_button).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // Calling onHandleWork directly runs the refill synchronously in the test thread, not
        // through the system.
        Robolectric.buildService(RefillOfflineStoreService.class).create().get()
                .onHandleWork(new Intent(app, RefillOfflineStoreService.class));
        // The stand-in's items (12 to start with, more if other tests left some), all downloaded.
        String stored = String.valueOf(component().localStoreRepository().getStore().size());
        // The store size is read after the refill, so the expected labels match however many items
        // it holds, which must be at least 12.
        assertTrue(component().localStoreRepository().getStore().size() >= 12);
        await(() -> text(R.id.manage_offline_label_new_items).equals(stored));
        assertEquals(stored, text(R.id.manage_offline_label_progress_store_status_not_seen));
        assertEquals("100", text(R.id.manage_offline_label_progress_store_status_total));
        assertEquals(stored, text(R.id.manage_offline_label_new_items));
        assertEquals("0", text(R.id.manage_offline_label_seen_items));
        // After a fill, every stored item counts as new and not seen, none as seen, the total
        // shows the 100 limit, and the action reads Fill again.
        assertEquals("Fill", text(R.id.manage_offline_label_button_action));

        // Empty the store from the menu.
        assertTrue(shadowOf(manager).clickMenuItem(R.id.menu_manage_offline_store_empty));
        // The empty confirmation is found under the same tag as the fill dialog.
        dialog(ACTION).getView().findViewById(R.id.dialog_positive_button).performClick();
        await(() -> text(R.id.manage_offline_label_new_items).equals("0"));
        assertTrue(component().localStoreRepository().getStore().isEmpty());
        assertEquals("0", text(R.id.manage_offline_label_new_items));
        // Empty leaves no stored files where the refill wrote them.
        for (java.io.File dir : component().offlineVideoStore().getOfflineDirs()) {
            // Every directory the offline file store reports must be left with no entries.
            assertEquals(0, dir.list().length);
        }
    }

    @Test
    public void cancelStopsTheRunningFillBeforeItsDownloads() throws Exception {
        SignInHelper.loginAs(SignInHelper.newName("keeper"));
        // Sets the limit directly, since this test never opens the size dialog.
        component().offlineStoreSettings().setLimit(100);
        // A refill is under way, marked as RefillOfflineStoreService marks it before it runs the task.
        UploadTask task = Robolectric.buildService(RefillOfflineStoreService.class).create().get().offlineStore.get();
        SharedStore shared = task.store;
        shared.state.running = true;
        // A running flag plus this task in the shared state is what makes the screen offer Cancel
        // instead of Fill.
        shared.state.task = task;
        open();
        assertEquals("Cancel", text(R.id.manage_offline_label_button_action));

        tap(R.id.manage_offline_button_action);
        ((CancelFillDialog) dialog(ACTION)).getView().findViewById(R.id.dialog_positive_button).performClick();
        // Confirming sets the cancelled flag on the same shared store the task holds.
        assertTrue(shared.cancelled);

        // The refill fetches its batch but stops before the first download.
        task.run();
        await(() -> text(R.id.manage_offline_label_button_action).equals("Fill"));
        // Once the task ends, running is cleared and the action returns to Fill.
        assertFalse(shared.state.running);
        int stored = component().localStoreRepository().getStore().size();
        assertTrue(stored >= 12);
        assertEquals("0", text(R.id.manage_offline_label_new_items));
        // Unlike after a full fill, the stored items count as seen and none as new.
        assertEquals(String.valueOf(stored), text(R.id.manage_offline_label_seen_items));
    }
}
