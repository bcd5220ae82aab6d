/*
 * Follows a password reset from start to finish. A user is added to a fresh stub backend, the
 * account service asks for a reset mail, and the mailed link is opened in the deep-link router.
 * The reset screen found among the router's started intents takes the new password twice, then
 * finishes and starts the login screen. After that the old password no longer logs in and the new
 * one does. The StackStartsFromSource shadow from the links tests applies to the whole class.
 */
package app.account.auth;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.pelrano.memedroid.DeepLinkActivity;
import com.pelrano.memedroid.LoginActivity;
import com.pelrano.memedroid.ResetPasswordActivity;
import com.zalvarex.memedroidpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.account.AccountService;
import app.account.SignInHelper;
import app.deeplink.LinksTest;
import stubs.backend.Accounts;
import app.main.Settle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LinksTest.StackStartsFromSource.class)
public class ResetPasswordTest {

    /** The mailed link opens the reset screen; the new password then logs in. */
    @Test
    public void resetLinkSetsNewPassword() throws Exception {
        Accounts accounts = Accounts.of(SignInHelper.freshStart());
        String name = SignInHelper.newName("hal");
        accounts.addUser(name, name + "@mail.example", "secret5");
        // The service is taken from the application context because no activity exists yet.
        AccountService service = AccountService.Provider.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        assertTrue(service.requestPasswordReset(name + "@mail.example").isOk());
        // The whole mailbox entry for the address is parsed as the link URI below.
        String link = accounts.mailbox.get(name + "@mail.example");

        DeepLinkActivity router = Robolectric.buildActivity(DeepLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        Intent reset = null;
        // The router can start several screens; the loop drains every started intent and keeps the
        // last one aimed at the reset screen.
        for (Intent started; (started = shadowOf(router).getNextStartedActivity()) != null; ) {
            if (ResetPasswordActivity.class.getName().equals(started.getComponent().getClassName())) reset = started;
        }
        ResetPasswordActivity screen = Robolectric.buildActivity(ResetPasswordActivity.class, reset).setup().get();
        Settle.shown((EditText) screen.findViewById(R.id.resetpass_input_password)).setText("newpass5");
        Settle.shown((EditText) screen.findViewById(R.id.resetpass_input_password_repeat)).setText("newpass5");
        Settle.press(screen.findViewById(R.id.resetpass_button_submit));
        assertTrue(SignInHelper.await(screen::isFinishing));
        // A successful reset finishes the screen and sends the user to login.
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // These logins go straight through the service to the backend, with no screen involved.
        assertFalse(service.login(name, "secret5").isOk());
        assertTrue(service.login(name, "newpass5").isOk());
    }
}
