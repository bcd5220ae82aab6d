/*
 * Tests the chat "who may write to me" list preference against a stub chat server. openSetting
 * builds the main activity, opens the drawer, taps the settings row and returns the enabled
 * preference. choose then calls the preference's change listener as the list dialog would and
 * keeps the value only when the listener returns true. One test seeds the server with 2, expects
 * the setting to show it, and expects a new choice to be saved. The other makes the server
 * unavailable and expects the old value to come back with a toast.
 */
package app.settings;

import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrano.memedroid.MasterActivity;
import com.pelrano.memedroid.settings.SettingsActivity;
import com.zalvarex.memedroidpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.account.SignInHelper;
import app.chat.ChatScreens;
import app.drawer.DrawerRows;
import app.paging.util.AuthHolder;
import stubs.backend.Accounts;
import stubs.backend.BackendServer;
import stubs.backend.Chat;

import static app.account.SignInHelper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, "Chat messages": who may write to me, read from and saved on the chat server. */
@RunWith(RobolectricTestRunner.class)
public class ChatReceiveFromTest {

    @Test
    public void settingShowsTheServersChoiceAndSavesANewOne() throws Exception {
        BackendServer server = ChatScreens.start();
        Accounts.User me = SignInHelper.loginAs(server, SignInHelper.newName("me"));
        // Seeding before the screen opens means the "2" seen later comes from the server and not
        // from a default.
        Chat.of(server).receiveFrom.put(me.id, 2);

        ListPreference receiveFrom = openSetting();
        // Polled with await because the value only arrives after a server round trip.
        assertTrue(await(() -> "2".equals(receiveFrom.getValue())));

        choose(receiveFrom, "0");
        // Reads the stub's map directly, so this checks the choice was saved on the server and not
        // just locally.
        assertTrue(await(() -> Chat.of(server).receiveFrom.get(me.id) == 0));
        assertEquals("0", receiveFrom.getValue());
    }

    @Test
    public void aChoiceTheServerCannotSaveIsUndoneWithAMessage() throws Exception {
        BackendServer server = ChatScreens.start();
        Accounts.User me = SignInHelper.loginAs(server, SignInHelper.newName("me"));
        ListPreference receiveFrom = openSetting();
        // With nothing stored for this user the setting shows 1, which is the same default the
        // getOrDefault below assumes.
        assertTrue(await(() -> "1".equals(receiveFrom.getValue())));

        Chat.of(server).unavailable = true;
        try {
            choose(receiveFrom, "2");
            // The value must fall back to 1 and more than one toast must have been shown; both are
            // awaited together because the undo follows the failed request.
            assertTrue(await(() -> "1".equals(receiveFrom.getValue()) && ShadowToast.shownToastCount() > 1));
        } finally {
            // Reset in finally so the stub answers normally again even if the await fails.
            Chat.of(server).unavailable = false;
        }
        // After the failed save the server holds either no entry or 1 for this user.
        assertEquals(1, (int) Chat.of(server).receiveFrom.getOrDefault(me.id, 1));
    }

    /** The app's start, the drawer's "Settings" row, then the "Chat messages" entry of the list. */
    private static ListPreference openSetting() {
        MasterActivity master = Robolectric.buildActivity(MasterActivity.class,
                AuthHolder.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        master.drawerLayout.openDrawer(GravityCompat.START, false);
        RecyclerView rows = master.appDrawer.findViewById(R.id.app_drawer_list_recycler);
        // The settings row is the last one; scrolling there makes the RecyclerView bind it so
        // DrawerRows.row can find it.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        ChatScreens.layout(rows);
        DrawerRows.tap(master, master.drawerLayout, DrawerRows.row(master.appDrawer, R.string.settings));
        // The tap only asks for an activity, which Robolectric records without starting it, so the
        // settings screen is built from that intent.
        Intent started = shadowOf(master).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
        // Idling lets the settings fragment attach before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragment shown = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        ListPreference preference = (ListPreference) shown.findPreference("chat_communication_settings");
        // The entry is enabled only with a session, so a disabled preference here means the login
        // did not take.
        assertTrue(preference.isEnabled());
        return preference;
    }

    /** What the list's dialog does when an entry is picked. */
    private static void choose(ListPreference preference, String value) {
        // Android's ListPreference dialog calls the change listener and stores the value only when
        // it returns true; this repeats that order.
        if (preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value)) {
            preference.setValue(value);
        }
        // Runs the work the listener queued, such as callbacks from the server request.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
