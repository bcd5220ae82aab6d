/*
 * Checks the cleanup pass against the stub Moderation service. On the first SplashActivity start,
 * an ignored user set on the server for the account is pulled in, and the emoticon stamp being set
 * shows the pass reached its end. A start after one minute of looper time must not sync again. A
 * start after six more minutes runs the pass again and picks up the user being unignored.
 */
package b.f.m.sync;

import com.pelrano.memedroid.SplashActivity;
import com.pelrano.memedroid.framework.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.account.SignInHelper;
import app.ignore.RalbeRaComponent;
import app.ignore.RalbeRaManager;
import app.main.Settle;
import stubs.backend.Accounts;
import stubs.backend.BackendServer;
import stubs.backend.Moderation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cleanup pass runs when the app comes to the foreground, through every step to the last
 * (the emoticon sync's stamp), and at most once in its interval.
 */
@RunWith(RobolectricTestRunner.class)
public class CleanupPassTest {

    /**
     * Preference key of the emoticon sync's stamp; a value above 0 shows the last step ran.
     */
    private static final String EMOTICONS_STAMP = "emot_lU4LC7EWq4Pb8ms8KXuTEjMogWGTQaiXZTtSlOqT";

    @Test
    public void foregroundEntryRunsThePassOncePerInterval() throws Exception {
        BackendServer server = SignInHelper.freshStart();
        Accounts.User me = SignInHelper.loginAs(server, SignInHelper.newName("clean"));
        Moderation moderation = Moderation.of(server);
        // Ignores the user on the server only, so just a sync can bring it into the local manager.
        moderation.ignore(me.id, "fromotherphone", true);
        RalbeRaManager ignored = (RalbeRaManager) RalbeRaComponent.ManagerHolder.getInstance(RuntimeEnvironment.getApplication());
        // Baseline of ignored-list syncs, so each later check counts only this test's passes.
        int syncs = moderation.ignoredSyncs.get();

        ActivityController<SplashActivity> first = Robolectric.buildActivity(SplashActivity.class).create().start();
        assertTrue(Settle.until(() -> ignored.isIgnored("fromotherphone")));
        assertTrue(Settle.until(() -> App.instance.appComponent.emoticonStore().storage.preferences.getLong(EMOTICONS_STAMP, 0) > 0));
        Settle.quiet();
        // Exactly one sync for the first pass.
        assertEquals(syncs + 1, moderation.ignoredSyncs.get());

        // Back in the foreground a minute later: no second pass.
        first.stop();
        // One minute of looper time is inside the interval, so the second start must add no sync.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        ActivityController<SplashActivity> second = Robolectric.buildActivity(SplashActivity.class).create().start();
        Settle.quiet();
        assertEquals(syncs + 1, moderation.ignoredSyncs.get());

        // After the interval the next entry runs it again.
        second.stop();
        // Six more minutes, seven since the first pass, is past the interval.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        // Unignoring on the server gives the third pass a change to pick up, seen as isIgnored
        // turning false.
        moderation.ignore(me.id, "fromotherphone", false);
        Robolectric.buildActivity(SplashActivity.class).create().start();
        assertTrue(Settle.until(() -> !ignored.isIgnored("fromotherphone")));
    }
}
