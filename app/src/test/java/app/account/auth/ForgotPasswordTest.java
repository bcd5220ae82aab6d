/*
 * Drives the login screen's forgot-password dialog under Robolectric against a stub backend.
 * Before each test the backend is reset, the login screen is built, its forgot-password button is
 * pressed, and the test waits for the dialog fragment to be attached before keeping it. Each test
 * then types an address and submits it through send. One test checks that a registered address
 * gets the confirmation message and a mailed reset link. The other checks that an unknown address
 * gets the not-found message, and that a malformed one leaves a field error with the dialog still
 * open.
 */
package app.account.auth;

import android.widget.EditText;

import com.pelrano.memedroid.LoginActivity;
import com.zalvarex.memedroidpro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.account.SignInHelper;
import stubs.backend.Accounts;
import app.main.Settle;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    private Accounts accounts;
    private LoginActivity login;
    private ForgotPasswordDialog dialog;

    @Before
    public void openFromLogin() throws Exception {
        accounts = Accounts.of(SignInHelper.freshStart());
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Settle.press(login.findViewById(R.id.login_button_forgot_password));
        // The dialog is attached after the button press, not during it, so the test waits until a
        // fragment with this tag exists; otherwise the lookup on the next line could come back
        // empty.
        SignInHelper.await(() -> login.getSupportFragmentManager().findFragmentByTag("KmgXvUgS2_8gkdXaDlgAx") != null);
        dialog = (ForgotPasswordDialog) login.getSupportFragmentManager().findFragmentByTag("KmgXvUgS2_8gkdXaDlgAx");
    }

    private void send(String email) {
        Settle.shown((EditText) dialog.getView().findViewById(R.id.input_email)).setText(email);
        Settle.press(dialog.getView().findViewById(R.id.button_forgot_pass_submit));
    }

    @Test
    public void knownEmailGetsResetLink() throws Exception {
        String name = SignInHelper.newName("gus");
        accounts.addUser(name, name + "@mail.example", "secret5");
        send(name + "@mail.example");
        String sent = login.getString(R.string.forgot_password_mail_sent_confirmation_message);
        assertTrue(SignInHelper.await(() -> sent.equals(SignInHelper.shownMessage(login))));
        // The mail recorded for this address must contain the reset path with a token query
        // parameter.
        assertTrue(accounts.mailbox.get(name + "@mail.example").contains("/password/reset?token="));
    }

    /** 4001 from the server is shown as "e-mail not found"; a malformed address is not sent. */
    @Test
    public void unknownOrMalformedEmailIsRefused() throws Exception {
        send("nobody@mail.example");
        String notFound = login.getString(R.string.error_email_not_found);
        assertTrue(SignInHelper.await(() -> notFound.equals(SignInHelper.shownMessage(login))));

        send("not-an-address");
        // The malformed address is stopped by the dialog itself: the e-mail field carries an error
        // and the submit button is still shown, so the dialog did not close.
        assertTrue(((EditText) dialog.getView().findViewById(R.id.input_email)).getError() != null);
        assertTrue(dialog.getView().findViewById(R.id.button_forgot_pass_submit).isShown());
    }
}
