/*
 * Runs the app-status check through MasterActivity starts against the stub server. Each test first
 * clears the process singletons with FreshProcess.reset, so the check is built from this test's
 * application. Server settings are changed per test and put back in finally: an empty message, no
 * popup and minimum version 12. This way later tests see the defaults even when an assertion
 * fails.
 */
package app.main;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.pelrano.memedroid.Host;
import com.pelrano.memedroid.MasterActivity;
import com.pelrano.memedroid.VersionInfoActivity;
import com.zalvarex.memedroidpro.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app-status check (AppController.fetchAppStatus) as the main screen runs it. */
@RunWith(RobolectricTestRunner.class)
public class AppStatusTest {

    /**
     * Fragment tag under which the warning popup is shown.
     */
    private static final String POPUP = "AW_SGXv_s(Gk2xA2--";

    @Test
    public void mainScreenShowsServerMessageAndWarningPopupOncePer23Hours() throws Exception {
        BackendServer server = Host.start();
        FreshProcess.reset();
        // The message carries HTML tags, and the drawer label must read "Hello all", so the markup
        // is rendered, not shown as text.
        server.serverMessage = "Hello <b>all</b>";
        // Only the positive button is given; the other button and both URLs are sent as JSON null.
        server.warningPopup = new JSONObject().put("title", "Heads up").put("message", "Maintenance tonight")
                .put("pos_button", "OK").put("neg_button", JSONObject.NULL)
                .put("pos_button_url", JSONObject.NULL).put("neg_button_url", JSONObject.NULL);
        try {
            MasterActivity first = Robolectric.buildActivity(MasterActivity.class).setup().get();
            assertTrue(Settle.until(() -> first.getSupportFragmentManager().findFragmentByTag(POPUP) != null));
            TextView label = first.findViewById(R.id.app_drawer_label_server_message);
            assertTrue(Settle.until(() -> "Hello all".equals(label.getText().toString())));

            // A second start in the same process; quiet lets all background work finish, so the
            // missing popup is not just one that has not arrived yet.
            MasterActivity second = Robolectric.buildActivity(MasterActivity.class).setup().get();
            Settle.quiet();
            assertNull(second.getSupportFragmentManager().findFragmentByTag(POPUP));

            // 23 hours after the popup was shown, the next start shows it again.
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putLong("AW_9jkv8sSDKgASDa_45", System.currentTimeMillis() - 82_800_001L).commit();
            // 82,800,001 ms is 23 × 3,600,000 + 1, one millisecond past the 23-hour interval, so
            // this start must show the popup again.
            MasterActivity third = Robolectric.buildActivity(MasterActivity.class).setup().get();
            assertTrue(Settle.until(() -> third.getSupportFragmentManager().findFragmentByTag(POPUP) != null));
        } finally {
            // Restores the server defaults for tests that run after this one.
            server.serverMessage = "";
            server.warningPopup = null;
        }
    }

    @Test
    public void newerMinimumVersionOpensVersionInfo() throws Exception {
        BackendServer server = Host.start();
        FreshProcess.reset();
        // Server minimum 13, one above the 12 restored in finally, which this test expects the app
        // to treat as newer than itself.
        server.minAppVersion = 13;
        try {
            Application app = RuntimeEnvironment.getApplication();
            Robolectric.buildActivity(MasterActivity.class).setup();
            // A one-element array lets the lambda store the intent, since a captured local must be
            // effectively final.
            Intent[] started = new Intent[1];
            assertTrue(Settle.until(() -> {
                // Each call consumes one started intent, so other activities started meanwhile are
                // skipped; once VersionInfoActivity is seen, started keeps it.
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null && next.getComponent() != null
                        && VersionInfoActivity.class.getName().equals(next.getComponent().getClassName())) {
                    started[0] = next;
                }
                return started[0] != null;
            }));
            // The extra must be present with 0; the default of -1 would show it was missing.
            assertEquals(0, started[0].getIntExtra("drgBvD_IgJf92_KK", -1));
        } finally {
            server.minAppVersion = 12;
        }
    }
}
