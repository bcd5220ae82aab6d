/*
 * Tests the settings list and supplies the helpers that the other settings tests import
 * statically. openFromDrawer goes from a main activity, through the drawer's settings row and the
 * recorded intent, to a built SettingsActivity. shown returns the fragment in the content
 * container, tap clicks a preference's row as a user would, and webDialogUrl reads the page loaded
 * by the latest dialog's web view. The tests check what each main entry does, that session-only
 * entries stay disabled until a login, and that a stored consent choice adds an entry which opens
 * the consent screen.
 */
package app.settings;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrano.memedroid.Host;
import com.pelrano.memedroid.MasterActivity;
import com.pelrano.memedroid.PrivacyConsentActivity;
import com.pelrano.memedroid.framework.App;
import com.pelrano.memedroid.settings.SettingsActivity;
import com.zalvarex.memedroidpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.account.SignInHelper;
import app.drawer.DrawerRows;
import app.paging.util.AuthHolder;
import b.f.m.factories.AppComponentImpl;
import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings list: reached from the drawer's "Settings" row, each entry does what it routes to. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    /** Opens the drawer, taps its "Settings" row (the last one) and starts the screen it asks for. */
    static SettingsActivity openFromDrawer() {
        // Builds a new main activity with the sign-in holder's intent and hands it to the overload
        // below.
        return openFromDrawer(Robolectric.buildActivity(MasterActivity.class,
                AuthHolder.createIntent(RuntimeEnvironment.getApplication())).setup().get());
    }

    static SettingsActivity openFromDrawer(MasterActivity master) {
        master.drawerLayout.openDrawer(GravityCompat.START, false);
        RecyclerView rows = master.appDrawer.findViewById(R.id.app_drawer_list_recycler);
        // Scrolling to the last row makes the RecyclerView bind it; idling then runs the pending
        // scroll and layout.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        DrawerRows.tap(master, master.drawerLayout, DrawerRows.row(master.appDrawer, R.string.settings));
        Intent started = shadowOf(master).getNextStartedActivity();
        // Fails early if the drawer row asked for a screen other than settings.
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
        // Idling lets the preference fragment attach before callers look it up.
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    static PreferenceFragment shown(SettingsActivity settings) {
        // After a tap opens a sub-list, this returns the new fragment, which is how callers reach
        // sub-screens.
        return (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Taps the row of the preference with this key in the list the fragment shows. */
    static void tap(PreferenceFragment fragment, String key) {
        // findPreference gives null for an unknown key; no row then matches and the AssertionError
        // names the key.
        Preference preference = fragment.findPreference(key);
        ListView list = fragment.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Identity comparison works because the list adapter's items are the Preference
            // objects themselves.
            if (list.getAdapter().getItem(i) == preference) {
                // performItemClick goes through the list's item-click listener, which the
                // preference screen uses to open dialogs, sub-lists or intents; a fresh row view
                // from getView(i, null, list) means the row need not be on screen.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                // Runs work that the click posted, such as showing a dialog or queuing an intent.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + key);
    }

    static String webDialogUrl() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Fails if the latest dialog is no longer showing, such as one already dismissed.
        assertTrue(dialog.isShowing());
        // Only dialogs whose content view is a WebView can be read this way.
        return shadowOf((WebView) shadowOf(dialog).getView()).getLastLoadedUrl();
    }

    @Test
    public void entriesDoWhatTheyRouteTo() throws Exception {
        Host.start();
        SettingsActivity settings = openFromDrawer();
        PreferenceFragment main = shown(settings);
        assertTrue(main instanceof MainSettingsFragment);
        // The expected title is the app name, " v" and the package's versionName.
        assertEquals(settings.getString(R.string.app_name) + " v" + RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionName,
                main.findPreference("version_info").getTitle().toString());

        tap(main, "pref_tos");
        assertEquals("https://www.site.example/tos-app.html", webDialogUrl());
        tap(main, "pref_privacy");
        assertEquals("https://www.site.example/privacy-app.html", webDialogUrl());

        tap(main, "share_app");
        // getNextStartedActivity takes intents in order, so each check reads the one the tap just
        // asked for.
        Intent share = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/share-app/1"));

        tap(main, "rate_comment");
        assertEquals("market://details?id=com.zalvarex.memedroidpro", shadowOf(settings).getNextStartedActivity().getDataString());

        tap(main, "more_apps");
        assertEquals("market://search?q=pub:ExamplePublisher", shadowOf(settings).getNextStartedActivity().getDataString());

        tap(main, "contact_zalvarex");
        AlertDialog contact = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the dialog starts an intent that carries the mail intent in EXTRA_INTENT, the
        // way a chooser does.
        contact.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent mail = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("App Version = "));

        // Without a consent choice stored the privacy-consent entry is left out of the list.
        assertNull(main.findPreference("pref_privacy_consent"));
    }

    @Test
    public void sessionSettingsNeedALogin() throws Exception {
        BackendServer server = Host.start();
        PreferenceFragment main = shown(openFromDrawer());
        assertFalse(main.findPreference("onlynew").isEnabled());
        assertFalse(main.findPreference("chat_communication_settings").isEnabled());

        SignInHelper.loginAs(server, SignInHelper.newName("set"));
        // A new settings screen is opened after the login; the one opened before it is not reused.
        main = shown(openFromDrawer());
        assertTrue(main.findPreference("onlynew").isEnabled());
        assertTrue(main.findPreference("chat_communication_settings").isEnabled());
    }

    @Test
    public void storedConsentChoiceCanBeReopened() throws Exception {
        Host.start();
        ((AppComponentImpl) App.instance.appComponent).consentSettings().markRejected();
        SettingsActivity settings = openFromDrawer();
        tap(shown(settings), "pref_privacy_consent");
        assertEquals(PrivacyConsentActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
