/*
 * Counts the pings on the stub server around two MasterActivity starts. Logged out, the count must
 * not move; logged in, it must rise by exactly one. The session is cleared in finally, so later
 * tests start logged out.
 */
package app.main;

import com.pelrano.memedroid.Host;
import com.pelrano.memedroid.MasterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.account.AccountService;
import app.account.SignInHelper;
import app.auth.session.BaseAuthClient;
import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The ping (PingTask): sent with the user's token when a logged-in app comes to the foreground. */
@RunWith(RobolectricTestRunner.class)
public class PingTest {

    @Test
    public void foregroundEntryPingsOnlyWhenLoggedIn() throws Exception {
        BackendServer server = Host.start();
        FreshProcess.reset();
        BaseAuthClient account = (BaseAuthClient) AccountService.Provider.getInstance(RuntimeEnvironment.getApplication());
        // A baseline, not zero, since the server's counter may hold pings from earlier tests.
        int before = server.pings;
        try {
            Robolectric.buildActivity(MasterActivity.class).setup().pause().stop();
            Settle.quiet();
            assertEquals(before, server.pings);

            SignInHelper.loginAs(server, SignInHelper.newName("pinger"));
            Robolectric.buildActivity(MasterActivity.class).setup();
            assertTrue(Settle.until(() -> server.pings == before + 1));
            // quiet after until catches a second ping that arrives late, which would break the
            // exactly-once rule.
            Settle.quiet();
            assertEquals(before + 1, server.pings);
        } finally {
            account.getSession().clear();
        }
    }
}
