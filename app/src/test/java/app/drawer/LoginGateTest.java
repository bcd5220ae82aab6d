/*
 * Checks that drawer entries needing a session send a logged-out user to the login screen for a
 * result. After a successful result the main screen is started again and opens on favourites;
 * after a cancelled one nothing else starts. start builds the main screen from a fresh logged-out
 * state using AuthHolder's intent. loginRequested checks that login was the only screen started
 * and returns its for-result record so the test can answer it. Taps go through DrawerRows.tap.
 */
package app.drawer;

import android.app.Activity;

import com.pelrano.memedroid.LoginActivity;
import com.pelrano.memedroid.MasterActivity;
import com.zalvarex.memedroidpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.account.SignInHelper;
import app.paging.util.AuthHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Drawer entries that need a session ask for a login first, and go on only once it succeeded. */
@RunWith(RobolectricTestRunner.class)
public class LoginGateTest {

    @Test
    public void gatedRowOpensAfterLogin() throws Exception {
        MasterActivity master = start();
        tap(master, DrawerRows.row(master.appDrawer, R.string.favorites));
        ShadowActivity.IntentForResult login = loginRequested(master);

        shadowOf(master).receiveResult(login.intent, Activity.RESULT_OK, null);
        // The OK result makes the main screen start a new instance of itself; building from that
        // intent shows whether it carries the favourites destination.
        MasterActivity reopened = Robolectric.buildActivity(MasterActivity.class,
                shadowOf(master).getNextStartedActivity()).setup().get();
        assertEquals(DrawerDestination.FAVORITES, reopened.appDrawer.currentItem);
    }

    @Test
    public void cancelledLoginOpensNothing() throws Exception {
        MasterActivity master = start();
        // My account is reached through the drawer's own button, not a list row.
        tap(master, master.appDrawer.viewHolder.buttonMyAccount);
        ShadowActivity.IntentForResult login = loginRequested(master);

        shadowOf(master).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        // Nothing is started after the cancel.
        assertNull(shadowOf(master).getNextStartedActivity());
    }

    /** The main screen of a fresh start, logged out. */
    private static MasterActivity start() throws Exception {
        SignInHelper.freshStart();
        return Robolectric.buildActivity(MasterActivity.class,
                AuthHolder.createIntent(RuntimeEnvironment.getApplication())).setup().get();
    }

    /** The login screen, and nothing else, was started for a result. */
    private static ShadowActivity.IntentForResult loginRequested(MasterActivity master) {
        // getNextStartedActivity consumes the started intents in order, so login must be first and
        // nothing may follow. The for-result record is read from its own list.
        assertEquals(LoginActivity.class.getName(), shadowOf(master).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(master).getNextStartedActivity());
        return shadowOf(master).getNextStartedActivityForResult();
    }

    private static void tap(MasterActivity master, android.view.View view) {
        // The activity's drawer layout drives the open and the close.
        DrawerRows.tap(master, master.drawerLayout, view);
    }
}
