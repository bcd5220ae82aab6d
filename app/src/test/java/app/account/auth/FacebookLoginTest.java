/*
 * Robolectric tests of the Facebook sign-in path. Each test starts the login screen, taps its
 * Facebook button, checks that the OAuth login-register screen was started and builds that screen
 * from the recorded intent. The Facebook account the sign-in returns is chosen through the
 * stub.signin.account system property, which is cleared after each test. With no property set, the
 * sign-in ends as cancelled. Outcomes are read from which container of the screen is visible, and
 * from toasts, field errors and the session held by AccountService.
 */
package app.account.auth;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrano.memedroid.LoginActivity;
import com.pelrano.memedroid.OAuthLoginRegisterActivity;
import com.zalvarex.memedroidpro.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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

/** Log in or register with Facebook from the login screen's Facebook button. */
@RunWith(RobolectricTestRunner.class)
public class FacebookLoginTest {

    /**
     * Both views work over the same backend server: one for plain users and one for users linked
     * to a Facebook account.
     */
    private Accounts accounts;
    private ExternalAccounts external;
    private LoginActivity login;

    @Before
    public void start() throws Exception {
        BackendServer server = SignInHelper.freshStart();
        accounts = Accounts.of(server);
        external = ExternalAccounts.of(server);
    }

    @After
    public void signOutOfFacebook() {
        // System properties are JVM-wide, so the property is cleared here, and a Facebook account
        // set by one test does not reach the next.
        System.clearProperty("stub.signin.account");
    }

    /** Taps the login screen's Facebook button and opens the screen it starts. */
    private OAuthLoginRegisterActivity openFromLogin(String facebookAccount) {
        // A null account leaves the property unset, which the cancel test relies on to get a
        // cancelled Facebook login.
        if (facebookAccount != null) {
            System.setProperty("stub.signin.account", facebookAccount);
        }
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Settle.press(login.findViewById(R.id.login_button_facebook));
        // Robolectric records the intent the button started instead of opening the screen, and
        // that intent is then used to build the activity.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(OAuthLoginRegisterActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(OAuthLoginRegisterActivity.class, next).setup().get();
    }

    private static boolean shown(OAuthLoginRegisterActivity screen, int container) {
        // Reads only the container's own visibility flag, not whether it is drawn on screen
        // through its parents.
        return screen.findViewById(container).getVisibility() == View.VISIBLE;
    }

    private PrefsSession session() {
        // Reads the session from the same AccountService instance that the app logs in through.
        return AccountService.Provider.getInstance(login).getSession();
    }

    @Test
    public void existingAccountLogsInAndCloses() throws Exception {
        String name = SignInHelper.newName("fbe");
        // The Facebook account id is the name plus a suffix, so the sign-in finds the linked user
        // and the welcome toast shows the plain name.
        Accounts.User user = external.addFacebookUser(name + "-fb", name);
        OAuthLoginRegisterActivity screen = openFromLogin(name + "-fb");
        assertTrue(Settle.until(screen::isFinishing));
        // The session event can close the screen before the login task shows its welcome.
        assertTrue(Settle.until(() -> ShadowToast.showedToast(screen.getString(R.string.welcome) + " " + name)));
        assertEquals(user.id, session().userId);
        assertTrue(Settle.until(login::isFinishing));
    }

    @Test
    public void newAccountRegistersThroughUserNameForm() throws Exception {
        String name = SignInHelper.newName("fbn");
        // No linked user exists for this Facebook account, so the screen shows the register form
        // instead of closing.
        OAuthLoginRegisterActivity screen = openFromLogin(name + "-fb");
        assertTrue(Settle.until(() -> shown(screen, R.id.oauth_login_register_container_register)));
        Settle.shown((EditText) screen.findViewById(R.id.oauth_login_register_input_username)).setText(name);
        Settle.shown((CheckBox) screen.findViewById(R.id.oauth_login_register_checkbox_tos)).setChecked(true);
        Settle.press(screen.findViewById(R.id.oauth_login_register_button_register));
        assertTrue(Settle.until(screen::isFinishing));
        // The session belongs to the user that the form registered under the typed name.
        assertEquals(accounts.userNamed(name).id, session().userId);
        assertTrue(Settle.until(login::isFinishing));
    }

    /** A cancelled Facebook login shows the retry state; retry starts the login again. */
    @Test
    public void cancelShowsRetryAndRetryLogsInAgain() throws Exception {
        OAuthLoginRegisterActivity screen = openFromLogin(null);
        assertTrue(Settle.until(() -> shown(screen, R.id.oauth_login_register_container_retry)));
        assertEquals(screen.getString(R.string.an_error_ocurred),
                ((TextView) screen.findViewById(R.id.oauth_login_register_label_title)).getText().toString());
        assertFalse(session().isLoaded());

        String name = SignInHelper.newName("fbr");
        external.addFacebookUser(name + "-fb", name);
        // The property is set only after the first attempt, so only the retry finds the linked
        // account.
        System.setProperty("stub.signin.account", name + "-fb");
        Settle.press(screen.findViewById(R.id.oauth_login_register_button_retry));
        assertTrue(Settle.until(screen::isFinishing));
        assertTrue(session().isLoaded());
    }

    /**
     * The user-name form wants the terms ticked before it checks the name, and shows a name the
     * server refuses as taken on the field; the screen stays open and nobody is logged in.
     */
    @Test
    public void userNameFormRefusesUntickedTermsAndTakenName() throws Exception {
        String taken = SignInHelper.newName("fbt");
        accounts.addUser(taken, taken + "@mail.example", "secret5");
        OAuthLoginRegisterActivity screen = openFromLogin(SignInHelper.newName("fbx"));
        assertTrue(Settle.until(() -> shown(screen, R.id.oauth_login_register_container_register)));
        EditText username = screen.findViewById(R.id.oauth_login_register_input_username);
        username.setText(taken);
        // Tapped before the terms box is ticked: only a toast appears and the field gets no error,
        // so the name was not checked.
        Settle.press(screen.findViewById(R.id.oauth_login_register_button_register));
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.uploads_error_tos_needed)));
        assertNull(username.getError());

        Settle.shown((CheckBox) screen.findViewById(R.id.oauth_login_register_checkbox_tos)).setChecked(true);
        Settle.press(screen.findViewById(R.id.oauth_login_register_button_register));
        // The taken-name error comes back from the server later, hence the wait.
        assertTrue(Settle.until(() -> username.getError() != null));
        assertEquals(screen.getString(R.string.register_error_existing_username), username.getError().toString());
        assertFalse(screen.isFinishing());
        assertFalse(session().isLoaded());
    }
}
