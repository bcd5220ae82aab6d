/*
 * Checks that the auto-reload time chosen in settings makes the feed reload once it has been left
 * longer than that. The test loads the feed and opens settings from the drawer while the main
 * activity is stopped, then picks the first entry of the time dialog. It backdates the feed's
 * pause time by two hours and adds a new item to the backend before resuming. The new item must
 * then head the feed.
 */
package app.settings;

import android.app.AlertDialog;
import android.os.Looper;
import android.preference.PreferenceFragment;

import com.pelrano.memedroid.Host;
import com.pelrano.memedroid.MasterActivity;
import com.pelrano.memedroid.settings.SettingsActivity;
import com.zalvarex.memedroidpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import app.account.SignInHelper;
import app.paging.util.AuthHolder;
import app.ui.trollgame.TrollGameFragment;
import stubs.backend.BackendServer;
import stubs.backend.Items;

import static app.settings.SettingsScreenTest.openFromDrawer;
import static app.settings.SettingsScreenTest.shown;
import static app.settings.SettingsScreenTest.tap;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings › Auto reload: the chosen time is how long the feed may be left before it reloads by itself. */
@RunWith(RobolectricTestRunner.class)
public class AutoReloadTest {

    @Test
    public void feedLeftLongerThanTheChosenTimeReloads() throws Exception {
        BackendServer server = Host.start();
        ActivityController<MasterActivity> master = Robolectric.buildActivity(MasterActivity.class,
                AuthHolder.createIntent(RuntimeEnvironment.getApplication())).setup();
        TrollGameFragment gallery = (TrollGameFragment) master.get().getSupportFragmentManager()
                .findFragmentById(R.id.basic_activity_container_content);
        // The feed must have loaded once so that a later reload can be told apart from the first
        // load.
        assertTrue(SignInHelper.await(() -> !gallery.adapter.items.isEmpty()));

        SettingsActivity settings = openFromDrawer(master.get());
        // Pausing and stopping the main activity mirrors leaving the feed for settings; the later
        // start and resume is when the reload is expected.
        master.pause().stop();
        tap(shown(settings), "autoreload_container");
        PreferenceFragment autoReload = shown(settings);
        tap(autoReload, "prefs_gar_time");
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);   // 1 hour
        // Two back presses leave the auto-reload sub-list and then the settings screen.
        settings.onBackPressed();
        settings.onBackPressed();

        // Runs queued main-thread work so the chosen time is stored before the pause time is
        // moved.
        shadowOf(Looper.getMainLooper()).idle();
        // The feed measures the time away on the wall clock, which the test cannot move: it was
        // left two hours ago.
        gallery.presenter4.pausedAt -= TimeUnit.HOURS.toMillis(2);
        // Added after the feed loaded, so it can only appear through a reload; the timestamp is
        // the current time in seconds.
        Items.add(server, 996001, "Fresh after two hours", "coder", new String[]{"lol"}, 1, 1,
                System.currentTimeMillis() / 1000, "en");
        try {
            // Shows the new item is not already first, so passing the later await means a reload
            // took place.
            assertNotEquals(996001L, gallery.adapter.items.get(0).getId());
            master.start().resume();
            assertTrue(SignInHelper.await(() -> !gallery.adapter.items.isEmpty() && gallery.adapter.items.get(0).getId() == 996001L));
        } finally {
            // Removed in finally so the item does not stay in the backend when an assertion fails.
            Items.remove(server, 996001);
        }
    }
}
