/*
 * Expires the user's tokens on the stub server and sends a ping through the app's network client
 * on a worker thread. It checks that the server counts one ping and that the session holds a new
 * token mapped to the user. It then revokes the sessions so the refresh fails too, and checks that
 * the request ends with SESSION_INVALID and no further ping. Both steps compare against one pings
 * baseline.
 */
package auth.retry;

import android.app.Application;

import com.pelrano.memedroid.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import app.account.AccountService;
import app.account.SignInHelper;
import app.auth.session.PrefsSession;
import app.core.request.ApiRequest;
import app.di.NetworkClientFactory;
import app.main.AppComponent;
import app.main.AppController;
import app.main.FreshProcess;
import app.ui2.ConcreteScreen;
import net.rentarex.Request;
import stubs.backend.Accounts;
import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** A request whose access token expired gets a new token and is sent once more. */
@RunWith(RobolectricTestRunner.class)
public class AuthRetryTest {

    @Test
    public void expiredTokenIsRefreshedAndTheRequestResentOnce() throws Exception {
        BackendServer server = Host.start();
        FreshProcess.reset();
        Application app = RuntimeEnvironment.getApplication();
        Accounts accounts = Accounts.of(server);
        Accounts.User user = SignInHelper.loginAs(SignInHelper.newName("retrier"));
        AccountService account = AccountService.Provider.getInstance(app);
        PrefsSession session = account.getSession();
        try {
            String expired = session.authToken;
            accounts.expireTokens(user.id);
            // Baseline ping count before the request.
            int pings = server.pings;

            ApiRequest ping = new ApiRequest("https://api.example/misc/ping");
            ping.method = "post";
            // Status 200 with exactly one more counted ping means one ping was counted for the
            // whole refresh and resend.
            assertEquals(200, (int) onWorker(() -> NetworkClientFactory.createClient(app).execute(ping).statusCode));
            assertEquals(pings + 1, server.pings);
            assertNotEquals(expired, session.authToken);
            assertEquals(Long.valueOf(user.id), server.tokens.get(session.authToken));

            // When the server refuses the refresh too, the ping (as PingTask sends it) ends with
            // that status and is not sent again.
            accounts.revokeSessions(user.id);
            AppController controller = (AppController) AppComponent.ComponentHolder.getInstance(app);
            assertEquals(BackendServer.SESSION_INVALID, (int) onWorker(
                    () -> controller.api.sendRequest(new ConcreteScreen(), new Request("ping", 1)).getStatusCode()));
            // Still one: the refused refresh does not lead to another counted ping.
            assertEquals(pings + 1, server.pings);
        } finally {
            // Clears the session so the signed-in user does not carry into other tests.
            session.clear();
        }
    }

    /** Runs the call on a worker thread, as the app sends its requests. */
    private static <T> T onWorker(Callable<T> call) throws Exception {
        // FutureTask.get blocks the test thread until the call ends and rethrows a failure wrapped
        // in ExecutionException.
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        return task.get();
    }
}
