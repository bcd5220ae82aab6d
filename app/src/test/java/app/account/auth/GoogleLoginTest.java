/*
 * Tests Google sign-in from the login screen against a stub backend. signInFromLogin sets the
 * system property that names the signed-in account, builds the login screen and presses its Google
 * button. It then hands the sign-in result back and returns whatever the login screen started
 * next; open builds the OAuth login/register screen from that intent. A known Google user is
 * logged in and both screens close, while an unknown one must fill in the username form and tick
 * the terms box. The property is cleared after each test, so a test that passes null runs with no
 * account set.
 */
package app.account.auth;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.pelrano.memedroid.LoginActivity;
import com.pelrano.memedroid.OAuthLoginRegisterActivity;
import com.zalvarex.memedroidpro.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.account.AccountService;
import app.account.SignInHelper;
import app.main.Settle;
import app.auth.session.PrefsSession;
import stubs.backend.Accounts;
import stubs.backend.BackendServer;
import stubs.backend.ExternalAccounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in or register with Google from the login screen's Google button. */
@RunWith(RobolectricTestRunner.class)
public class GoogleLoginTest {

    private Accounts accounts;
    private ExternalAccounts external;
    /**
     * Set by signInFromLogin and read by session(), so session() works only after a sign-in has
     * run.
     */
    private LoginActivity login;

    @Before
    public void start() throws Exception {
        BackendServer server = SignInHelper.freshStart();
        accounts = Accounts.of(server);
        external = ExternalAccounts.of(server);
    }

    @After
    public void signOutOfGoogle() {
        System.clearProperty("stub.signin.account");
    }

    /**
     * Taps the login screen's Google button; the sign-in answers as the given account (none: the
     * user cancelled). Returns what the login screen started then, or null.
     */
    private Intent signInFromLogin(String googleAccount) {
        if (googleAccount != null) {
            // With null nothing is set here, and the result sent back below is RESULT_CANCELED.
            System.setProperty("stub.signin.account", googleAccount);
        }
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle(); // the sign-in client connects
        Settle.press(login.findViewById(R.id.login_button_google));
        // The sign-in intent is taken from the for-result list and then drained from the plain
        // started list too. That way the getNextStartedActivity call on return sees only what the
        // login screen starts after the result.
        ShadowActivity.IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(signIn.intent, shadowOf(login).getNextStartedActivity()); // taken off the list
        // The request intent is passed back as the result data; the code is RESULT_OK when an
        // account was given and RESULT_CANCELED for null.
        shadowOf(login).receiveResult(signIn.intent,
                googleAccount != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, signIn.intent);
        // Null when the login screen started nothing more, as in the cancelled case.
        return shadowOf(login).getNextStartedActivity();
    }

    private OAuthLoginRegisterActivity open(Intent next) {
        // Fails at once if the login screen opened some other screen.
        assertEquals(OAuthLoginRegisterActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(OAuthLoginRegisterActivity.class, next).setup().get();
    }

    private PrefsSession session() {
        return AccountService.Provider.getInstance(login).getSession();
    }

    @Test
    public void existingAccountLogsInAndCloses() throws Exception {
        String name = SignInHelper.newName("gge");
        Accounts.User user = external.addGoogleUser(name + "@gmail.example", name);
        OAuthLoginRegisterActivity screen = open(signInFromLogin(name + "@gmail.example"));
        assertTrue(Settle.until(screen::isFinishing));
        // The session event can close the screen before the login task shows its welcome.
        assertTrue(Settle.until(() -> ShadowToast.showedToast(screen.getString(R.string.welcome) + " " + name)));
        assertEquals(user.id, session().userId);
        assertTrue(Settle.until(login::isFinishing));
    }

    @Test
    public void newAccountRegistersThroughUserNameForm() throws Exception {
        String name = SignInHelper.newName("ggn");
        OAuthLoginRegisterActivity screen = open(signInFromLogin(name + "@gmail.example"));
        View form = screen.findViewById(R.id.oauth_login_register_container_register);
        // The register form becomes visible after the screen has processed the sign-in, so the
        // test waits for it before filling it in.
        assertTrue(Settle.until(() -> form.getVisibility() == View.VISIBLE));
        Settle.shown((EditText) screen.findViewById(R.id.oauth_login_register_input_username)).setText(name);
        Settle.shown((CheckBox) screen.findViewById(R.id.oauth_login_register_checkbox_tos)).setChecked(true);
        Settle.press(screen.findViewById(R.id.oauth_login_register_button_register));
        assertTrue(Settle.until(screen::isFinishing));
        // The account created on the backend under the typed name must be the session's user.
        assertEquals(accounts.userNamed(name).id, session().userId);
        assertTrue(Settle.until(login::isFinishing));
    }

    /** A cancelled Google sign-in opens nothing and nobody is logged in. */
    @Test
    public void cancelledSignInOpensNothing() throws Exception {
        assertNull(signInFromLogin(null));
        assertFalse(session().isLoaded());
    }
}
