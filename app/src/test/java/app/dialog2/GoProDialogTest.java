/*
 * Opens the drawer's locked offline-store entry in the free app and checks the go-pro dialog it
 * shows, found by TAG. Without billing set up, the in-app unlock leaves the dialog open, while
 * buying pro starts the pro package's store listing and closes the dialog. With PaidPlayBilling
 * installed, a paid purchase result fed back through onActivityResult closes the dialog and
 * unlocks the entry, which then starts the login screen instead. Under the licensed App class no
 * dialog appears. openLockedRow stores the built activity in master for the test methods.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.pelrano.memedroid.FreeApp;
import com.pelrano.memedroid.Host;
import com.pelrano.memedroid.MasterActivity;
import com.pelrano.memedroid.framework.App;
import com.zalvarex.memedroidpro.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.cache.PaidPlayBilling;
import app.drawer.DrawerDestination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The go-pro dialog from the drawer's locked offline-store row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreeApp.class)
public class GoProDialogTest {
    /**
     * Fragment tag of the go-pro dialog; a null lookup means no dialog is showing.
     */
    private static final String TAG = "LojTg5gg5BG78x_d";

    private MasterActivity master;

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    @After
    public void tearDown() {
        FreeApp.clearSingletons();
    }

    private GoProDialog openLockedRow() {
        master = Robolectric.buildActivity(MasterActivity.class).setup().get();
        master.navigate(DrawerDestination.OFFLINE_STORE);
        // 200 ms of main-looper time for the navigation to show the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return (GoProDialog) master.getSupportFragmentManager().findFragmentByTag(TAG);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void lockedRowOffersProListingAndUnpaidUnlockKeepsItLocked() {
        GoProDialog dialog = openLockedRow();
        assertNotNull(dialog);

        // PaidPlayBilling is not installed in this test, so no purchase completes and the dialog
        // must stay.
        dialog.getView().findViewById(R.id.go_pro_button_unlock_inapp).performClick();
        idle();
        assertNotNull(master.getSupportFragmentManager().findFragmentByTag(TAG));

        dialog.getView().findViewById(R.id.go_pro_button_purchase_pro).performClick();
        idle();
        Intent listing = shadowOf(master).getNextStartedActivity();
        // The exact store-listing URI of the pro package.
        assertEquals("market://details?id=com.zalvarex.memedroidpro", listing.getDataString());
        assertNull(master.getSupportFragmentManager().findFragmentByTag(TAG));
    }

    @Test
    public void paidInAppUnlockOpensTheRow() throws Exception {
        // Billing that reports a paid purchase is set up before the screen is built.
        PaidPlayBilling.install();
        GoProDialog dialog = openLockedRow();

        dialog.getView().findViewById(R.id.go_pro_button_unlock_inapp).performClick();
        idle();
        // Answers with the request code of the unlock's intent-sender request, RESULT_OK, and the
        // data purchaseResult builds for the offline_store product.
        master.onActivityResult(shadowOf(master).getLastIntentSenderRequest().requestCode, Activity.RESULT_OK,
                PaidPlayBilling.purchaseResult("offline_store"));
        idle();
        assertNull(master.getSupportFragmentManager().findFragmentByTag(TAG));

        // Unlocked: the row now goes on to the login its screen needs.
        master.navigate(DrawerDestination.OFFLINE_STORE);
        idle();
        assertNull(master.getSupportFragmentManager().findFragmentByTag(TAG));
        assertEquals("com.pelrano.memedroid.LoginActivity",
                shadowOf(master).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(application = App.class)
    public void licensedBuildOffersNoGoPro() {
        assertNull(openLockedRow());
    }
}
