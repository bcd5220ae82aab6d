/*
 * Tests the registration screen opened from the login screen's register button against a stub
 * backend. openFromLogin checks that the login screen started the registration screen and builds
 * it from that intent. fill types the name, password, repeat and e-mail, ticks the terms box and
 * submits. The tests cover a sign-up that logs in and closes, an account that needs activation, a
 * name or address already taken on the server, and passwords the form refuses before anything is
 * sent.
 */
package app.account.auth;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.pelrano.memedroid.LoginActivity;
import com.pelrano.memedroid.RegisterActivity;
import com.zalvarex.memedroidpro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.account.AccountService;
import app.account.SignInHelper;
import stubs.backend.Accounts;
import app.main.Settle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private Accounts accounts;

    @Before
    public void start() throws Exception {
        accounts = Accounts.of(SignInHelper.freshStart());
    }

    private static RegisterActivity openFromLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Settle.press(login.findViewById(R.id.login_button_register));
        Intent next = shadowOf(login).getNextStartedActivity();
        // Fails here if the register button started some other screen.
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
    }

    private static void fill(RegisterActivity screen, String name, String password, String repeat, String email) {
        Settle.shown((EditText) screen.findViewById(R.id.register_input_username)).setText(name);
        Settle.shown((EditText) screen.findViewById(R.id.register_input_password)).setText(password);
        Settle.shown((EditText) screen.findViewById(R.id.register_input_password_repeat)).setText(repeat);
        Settle.shown((EditText) screen.findViewById(R.id.register_input_email)).setText(email);
        // The terms box is always ticked, so the failures seen in the tests come from the other
        // fields or from the server.
        Settle.shown((CheckBox) screen.findViewById(R.id.register_checkbox_tos)).setChecked(true);
        // Submitting only starts the request; callers wait for the outcome with
        // SignInHelper.await.
        Settle.press(screen.findViewById(R.id.register_button_submit));
    }

    @Test
    public void registerFromLoginScreenLogsIn() throws Exception {
        String name = SignInHelper.newName("cid");
        RegisterActivity screen = openFromLogin();
        fill(screen, name, "secret5", "secret5", name + "@mail.example");
        assertTrue(SignInHelper.await(screen::isFinishing));
        // The backend must now hold the user with the typed e-mail.
        assertEquals(name + "@mail.example", accounts.userNamed(name).email);
        assertTrue(AccountService.Provider.getInstance(screen).getSession().isLoaded());
    }

    @Test
    public void accountNeedingActivationShowsTheMailDialog() throws Exception {
        // Turns on activation in the stub accounts; the finally turns it off again even when an
        // assertion fails.
        accounts.requireActivation = true;
        try {
            String name = SignInHelper.newName("dan");
            RegisterActivity screen = openFromLogin();
            fill(screen, name, "secret5", "secret5", name + "@mail.example");
            String sent = screen.getString(R.string.register_success_message);
            assertTrue(SignInHelper.await(() -> sent.equals(SignInHelper.shownMessage(screen))));
            // With activation required, the screen stays open showing the message and no session
            // is loaded.
            assertFalse(screen.isFinishing());
            assertFalse(AccountService.Provider.getInstance(screen).getSession().isLoaded());
        } finally {
            accounts.requireActivation = false;
        }
    }

    /** The server's refusals land on their fields: 8001 on the name, 8002 as the e-mail message. */
    @Test
    public void takenNameAndEmailAreShown() throws Exception {
        String name = SignInHelper.newName("eve");
        accounts.addUser(name, name + "@mail.example", "secret5");
        RegisterActivity screen = openFromLogin();
        EditText username = screen.findViewById(R.id.register_input_username);
        // Same name with a different e-mail, so only the name clash can be reported, and it lands
        // as the username field's error.
        fill(screen, name, "secret5", "secret5", "other." + name + "@mail.example");
        assertTrue(SignInHelper.await(() -> username.getError() != null));
        assertEquals(screen.getString(R.string.register_error_existing_username), username.getError().toString());

        // A new name with the taken e-mail; this refusal is shown as a message rather than a field
        // error.
        fill(screen, "other" + name, "secret5", "secret5", name + "@mail.example");
        String taken = screen.getString(R.string.register_existing_mail);
        assertTrue(SignInHelper.await(() -> taken.equals(SignInHelper.shownMessage(screen))));
    }

    /** The form's own checks: a short password and a repeat that differs stop the request. */
    @Test
    public void shortOrUnrepeatedPasswordIsRejectedBeforeSending() throws Exception {
        String name = SignInHelper.newName("fay");
        RegisterActivity screen = openFromLogin();
        // abcd is too short and abce differs from it, so both password fields get an error.
        fill(screen, name, "abcd", "abce", name + "@mail.example");
        assertNotNull(((EditText) screen.findViewById(R.id.register_input_password)).getError());
        assertNotNull(((EditText) screen.findViewById(R.id.register_input_password_repeat)).getError());
        // The request never reached the backend, which holds no user under this name.
        assertNull(accounts.userNamed(name));
    }
}
