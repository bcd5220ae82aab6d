/*
 * Tests the account service's token session against a stub backend. In the first two tests the
 * backend is reset and a user logged in, then the backend expires or revokes that user's tokens
 * and a password change is sent. With an expired token the change still succeeds and the session
 * holds a new token. With revoked sessions the change returns the invalid-session status,
 * listeners hear an expiry and no session stays loaded. The third test writes old-style login
 * preferences and checks that starting the main screen turns them into a loaded session and
 * removes the stored password.
 */
package app.auth.session;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.pelrano.memedroid.MasterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

import app.account.AccountService;
import app.account.SignInHelper;
import app.auth.callback.SessionListener;
import stubs.backend.Accounts;
import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    /**
     * Fetched from the application's provider on each call, so every check reads the service's
     * current session.
     */
    private static AccountService service() {
        return AccountService.Provider.getInstance(RuntimeEnvironment.getApplication());
    }

    /** An authenticated request carries the token; when it has expired it is refreshed and sent again. */
    @Test
    public void expiredTokenIsRefreshed() throws Exception {
        BackendServer server = SignInHelper.freshStart();
        Accounts.User user = SignInHelper.loginAs(server, SignInHelper.newName("kim"));
        // Kept to compare against the token held after the refresh.
        String expired = service().getSession().authToken;
        Accounts.of(server).expireTokens(user.id);
        // The change succeeds although the token has expired, so the refresh and the resend
        // happened within this call.
        assertTrue(service().changePassword(SignInHelper.PASSWORD, "changed5").isOk());
        assertNotEquals(expired, service().getSession().authToken);
    }

    /** A refresh the server refuses (2001) drops the session and tells the listeners it expired. */
    @Test
    public void refusedRefreshEndsSession() throws Exception {
        BackendServer server = SignInHelper.freshStart();
        Accounts.User user = SignInHelper.loginAs(server, SignInHelper.newName("lea"));
        AtomicBoolean expired = new AtomicBoolean();
        service().addListener(new SessionListener() {
            @Override public void onSessionOpened() { }
            @Override public void onSessionClosed() { }
            @Override public void onSessionRefreshed() { }
            @Override public void onSessionExpired() { expired.set(true); }
        });
        Accounts.of(server).revokeSessions(user.id);
        // The refused refresh makes the change return the session-invalid status instead of
        // retrying.
        assertEquals(BackendServer.SESSION_INVALID, service().changePassword(SignInHelper.PASSWORD, "changed5").statusCode);
        assertTrue(expired.get());
        assertFalse(service().getSession().isLoaded());
    }

    /** A session stored by old versions (user id and password) is traded for tokens at the start. */
    @Test
    public void legacySessionIsMigrated() throws Exception {
        Accounts accounts = Accounts.of(SignInHelper.freshStart());
        Accounts.User user = accounts.addUser(SignInHelper.newName("max"), "max@mail.example", "secret5");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Written under the keys old versions used, in the default preferences; commit writes
        // synchronously, so the values are in place before the main screen starts.
        prefs.edit().putString("login", user.username).putString("password", accounts.legacyPassword(user.id))
                .putLong("user_id", user.id).putBoolean("user_logged", true).commit();

        Robolectric.buildActivity(MasterActivity.class).setup();
        // The migration completes after the main screen is built, so the test waits for the
        // session to load.
        assertTrue(SignInHelper.await(() -> service().getSession().loaded));
        assertEquals(user.id, service().getSession().userId);
        // Once migrated, the stored password key is gone.
        assertFalse(prefs.contains("password"));
    }
}
