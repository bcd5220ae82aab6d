/*
 * Exercises the ignored-users screen against the backend's moderation list. It adds a name through
 * the screen's confirmation dialog, removes one with a row's delete button, and reads a list long
 * enough to need several server pages. Each test checks both the server side, through Moderation,
 * and the names the screen's adapter shows. Both sides update asynchronously, so every check waits
 * with Settle.until.
 */
package app.ralbera;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.pelrano.memedroid.Host;
import com.pelrano.memedroid.RalbeRaActivity;
import com.zalvarex.memedroidpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.account.SignInHelper;
import app.main.Settle;
import stubs.backend.Accounts;
import stubs.backend.BackendServer;
import stubs.backend.Moderation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ignored-users screen: a user's "ignore" adds the name, the row's delete removes it; both sync. */
@RunWith(RobolectricTestRunner.class)
public class IgnoredUsersTest {

    @Test
    public void ignoreAndUnignoreSyncWithTheServer() throws Exception {
        BackendServer server = Host.start();
        Accounts.User me = SignInHelper.loginAs(server, SignInHelper.newName("ign"));
        Moderation moderation = Moderation.of(server);
        // Seeds one name before the screen opens, to show that the added name joins the existing
        // list rather than replacing it.
        moderation.ignore(me.id, "earliertroll", true);

        // As a profile's "ignore" opens it.
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        RalbeRaActivity.launch(profile, "Troll42");
        RalbeRaActivity screen = Robolectric.buildActivity(RalbeRaActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        confirm(screen);
        // The server is expected to store the name lowercased ("Troll42" becomes "troll42") after
        // the earlier one. The screen lists "Troll42" first, with its original case.
        assertTrue(Settle.until(() -> moderation.ignoredBy(me.id).equals(Arrays.asList("earliertroll", "troll42"))));
        RalbeRaFragment list = fragment(screen);
        assertTrue(Settle.until(() -> shown(list).equals(Arrays.asList("Troll42", "earliertroll"))));

        ListView rows = screen.findViewById(android.R.id.list);
        // getChildAt counts visible rows, so using the adapter position as the child index holds
        // only while the list starts at its first row, as it does with two names.
        View row = rows.getChildAt(shown(list).indexOf("earliertroll"));
        Settle.press(row.findViewById(R.id.ignored_user_button_delete));
        confirm(screen);
        assertTrue(Settle.until(() -> moderation.ignoredBy(me.id).equals(Arrays.asList("troll42"))));
        assertTrue(Settle.until(() -> shown(list).equals(Arrays.asList("Troll42"))));
    }

    @Test
    public void listReadsEveryPageOfTheServerList() throws Exception {
        BackendServer server = Host.start();
        Accounts.User me = SignInHelper.loginAs(server, SignInHelper.newName("many"));
        Moderation moderation = Moderation.of(server);
        // Adds 301 names, user000 to user300. The zero padding keeps their string order equal to
        // their numeric order.
        for (int i = 0; i < 301; i++) moderation.ignore(me.id, String.format("user%03d", i), true);

        // Coming to the foreground on this screen, the cleanup pass and the screen both sync.
        Robolectric.buildActivity(RalbeRaActivity.class).setup();
        app.ignore.RalbeRaManager manager = (app.ignore.RalbeRaManager) app.ignore.RalbeRaComponent.ManagerHolder
                .getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        // All 301 names in the manager show that the sync read past the first page of the server
        // list.
        assertTrue(Settle.until(() -> manager.getRalbeRa().size() == 301));
        Settle.quiet();
        RalbeRaFragment list = fragment(Robolectric.buildActivity(RalbeRaActivity.class).setup().get());
        assertTrue(Settle.until(() -> list.adapter.getCount() == 301));
        // The last name, at index 300, must be shown in place, so a list cut short at a page
        // boundary fails here.
        assertEquals("user300", shown(list).get(300));
    }

    @Test
    public void numericNameKeepsItsLeadingZeros() throws Exception {
        BackendServer server = Host.start();
        Accounts.User me = SignInHelper.loginAs(server, SignInHelper.newName("zero"));
        // "007" must come through the sync as text; read as a number, it would lose its leading
        // zeros.
        Moderation.of(server).ignore(me.id, "007", true);

        // The first screen starts the sync; a screen opened after it reads the stored name.
        Robolectric.buildActivity(RalbeRaActivity.class).setup();
        app.ignore.RalbeRaManager manager = (app.ignore.RalbeRaManager) app.ignore.RalbeRaComponent.ManagerHolder
                .getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        assertTrue(Settle.until(() -> manager.getRalbeRa().size() == 1));
        Settle.quiet();
        RalbeRaFragment list = fragment(Robolectric.buildActivity(RalbeRaActivity.class).setup().get());
        assertTrue(Settle.until(() -> list.adapter.getCount() == 1));
        assertEquals(Arrays.asList("007"), shown(list));
    }

    /**
     * Returns the first RalbeRaFragment among the activity's fragments. The AssertionError means
     * the screen never attached its list.
     */
    private static RalbeRaFragment fragment(RalbeRaActivity screen) {
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof RalbeRaFragment) return (RalbeRaFragment) f;
        }
        throw new AssertionError("no list");
    }

    /** Taps "yes" in the open add/remove confirmation. */
    private static void confirm(RalbeRaActivity screen) throws Exception {
        // Showing the dialog is a fragment transaction that may run later, so the code waits for
        // its tag first.
        assertTrue(Settle.until(() -> screen.getSupportFragmentManager().findFragmentByTag("e6ifS3xBav5cFCsca07L") != null));
        IgnoreUserDialog dialog = (IgnoreUserDialog) screen.getSupportFragmentManager().findFragmentByTag("e6ifS3xBav5cFCsca07L");
        dialog.getDialog().findViewById(R.id.dialog_positive_button).performClick();
        // Waits until the dialog is gone, so the next step cannot see or tap a dialog that is
        // still being dismissed.
        assertTrue(Settle.until(() -> screen.getSupportFragmentManager().findFragmentByTag("e6ifS3xBav5cFCsca07L") == null));
    }

    /**
     * Reads the names in adapter order, casting each to String because the adapter returns Object.
     */
    private static List<String> shown(RalbeRaFragment list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.adapter.getCount(); i++) names.add((String) list.adapter.getItem(i));
        return names;
    }
}
