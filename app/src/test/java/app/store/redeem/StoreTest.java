/*
 * Drives the store screen under Robolectric with FreeApp as the application. Each test opens the
 * store through the master activity's drawer, presses a button with Settle and lets the main
 * looper run. It then checks a toast, the redeem dialog's views, or whether the AppController
 * reports the offline store as usable. Tests that need working billing install PaidPlayBilling
 * before openStore, so the store is built with it in place. Without it, a purchase ends in the
 * Play-not-found error.
 */
package app.store.redeem;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.pelrano.memedroid.FreeApp;
import com.pelrano.memedroid.Host;
import com.pelrano.memedroid.MasterActivity;
import com.pelrano.memedroid.StoreActivity;
import com.zalvarex.memedroidpro.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.cache.PaidPlayBilling;
import app.drawer.DrawerDestination;
import app.main.AppComponent;
import app.main.AppController;
import app.main.Settle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The store screen (drawer "Store") of the free build: buy, restore, redeem. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreeApp.class)
public class StoreTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    /**
     * Clears FreeApp's singletons after each test, so state held in them does not carry into the
     * next test.
     */
    @After
    public void tearDown() {
        FreeApp.clearSingletons();
    }

    /**
     * Reaches the store as a user would: it sets up MasterActivity, navigates to STORE, then
     * builds StoreActivity from the intent that navigation started, so the store gets whatever
     * extras the drawer put there. The 200 ms idle gives the store's start-up work time to post
     * back before a test touches it.
     */
    private static StoreActivity openStore() {
        MasterActivity master = Robolectric.buildActivity(MasterActivity.class).setup().get();
        master.navigate(DrawerDestination.STORE);
        Intent next = shadowOf(master).getNextStartedActivity();
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class, next).setup().get();
        idle(200);
        return store;
    }

    /**
     * Alternates real 20 ms sleeps with 20 ms of main-looper time, so background threads get
     * wall-clock time while the paused looper also advances; 200 ms runs ten rounds. A value that
     * is not a multiple of 20 rounds up: 30 runs two rounds (40 ms).
     */
    private static void idle(long millis) {
        for (long waited = 0; waited < millis; waited += 20) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Turns an interrupt into a failure instead of silently waiting less.
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static boolean unlocked() {
        // The cast expects the component holder to return an AppController under FreeApp.
        return ((AppController) AppComponent.ComponentHolder.getInstance(RuntimeEnvironment.getApplication())).canUseOfflineStore();
    }

    @Test
    public void buyIsUnpaidWithoutPlayBilling() {
        StoreActivity store = openStore();
        View unlock = store.findViewById(R.id.store_button_unlock_offline_store);
        assertTrue(unlock.isEnabled());

        Settle.press(unlock);
        idle(100);

        // With no PaidPlayBilling installed the purchase cannot start, so the store shows the
        // Play-not-found toast and stays locked.
        assertEquals(store.getString(R.string.error_google_play_not_found), ShadowToast.getTextOfLatestToast());
        assertFalse(unlocked());
    }

    @Test
    public void buyWithPaidBillingUnlocksOfflineStore() throws Exception {
        PaidPlayBilling.install();
        StoreActivity store = openStore();

        Settle.press(store.findViewById(R.id.store_button_unlock_offline_store));
        idle(100);
        // Pressing buy only starts the purchase; nothing unlocks until the purchase screen's
        // result arrives.
        assertFalse(unlocked());
        // The Play Store's purchase screen answers the request the store started.
        store.onActivityResult(shadowOf(store).getLastIntentSenderRequest().requestCode, Activity.RESULT_OK,
                PaidPlayBilling.purchaseResult("offline_store"));

        assertTrue(unlocked());
        // A newly built store shows the unlock button disabled once the product is owned.
        assertFalse(Robolectric.buildActivity(StoreActivity.class).setup().get()
                .findViewById(R.id.store_button_unlock_offline_store).isEnabled());
    }

    @Test
    public void restoreSavesWhatTheAccountOwns() {
        PaidPlayBilling billing = PaidPlayBilling.install();
        StoreActivity store = openStore();
        // The start-up restore found nothing; the product was bought since, elsewhere.
        for (int i = 0; i < 100 && billing.purchaseQueries.get() == 0; i++) idle(20);
        // The loop above waits up to 100 rounds of idle(20) for the start-up purchase query, so
        // the product added next is missed by that first restore.
        assertFalse(unlocked());
        billing.owned.add("offline_store");

        // Only a new query of the account can now find the product, so the restore button must
        // issue one.
        Settle.press(store.findViewById(R.id.store_button_restore_purchases));
        // Polls up to 100 rounds for the restore to save the product.
        for (int i = 0; i < 100 && !unlocked(); i++) idle(20);

        assertTrue(unlocked());
    }

    @Test
    public void redeemedCodeIsRefused() {
        StoreActivity store = openStore();
        Settle.press(store.findViewById(R.id.store_button_redeem_code));
        idle(100);
        // The press has had 100 ms to add the redeem dialog, which is looked up by its fragment
        // tag.
        RedeemCodeDialog dialog = (RedeemCodeDialog) store.getSupportFragmentManager()
                .findFragmentByTag("IkiJuN6bgJhhTYhN86KakLokKnBVtgsdj");
        ((EditText) dialog.codeInput).setText("SPRING2020");

        dialog.views.positiveButton.performClick();
        // Submitting shows the progress view while the code is checked; this waits up to 100
        // rounds for it to hide.
        for (int i = 0; i < 100 && dialog.views.progressView.getVisibility() == View.VISIBLE; i++) idle(20);

        // The refusal shows in the dialog's message view, beginning with the default error text,
        // and the store stays locked.
        assertEquals(View.VISIBLE, dialog.views.messageView.getVisibility());
        assertTrue(dialog.views.messageView.getText().toString()
                .startsWith(store.getString(R.string.error_default_error_message)));
        assertFalse(unlocked());
    }
}
