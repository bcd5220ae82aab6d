/*
 * Robolectric tests of changing the password from the My account menu. Each test logs in a fresh
 * user, opens the change-password dialog, fills its three fields and presses send. One test checks
 * the confirmation message and that afterwards only the new password logs in. The other checks the
 * errors the server and the form put on the fields.
 */
package app.account.auth;

import android.widget.EditText;

import com.pelrano.memedroid.MyAccountActivity;
import com.zalvarex.memedroidpro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.account.AccountService;
import app.account.SignInHelper;
import app.main.Settle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    private String name;
    private MyAccountActivity account;
    private ChangePasswordFragment dialog;

    /** Logged in, My account, its menu, "change password". */
    @Before
    public void openFromAccountMenu() throws Exception {
        // A name unique in this JVM keeps each test's account apart from users registered by
        // earlier tests.
        name = SignInHelper.newName("ivy");
        SignInHelper.loginAs(SignInHelper.freshStart(), name);
        account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        shadowOf(account).clickMenuItem(R.id.menu_my_account_more_actions);
        account.findViewById(R.id.optionsmenu_change_password).performClick();
        // The dialog appears after the click, so the looper runs until the fragment manager holds
        // it under its tag, and only then is it fetched.
        SignInHelper.await(() -> account.getSupportFragmentManager().findFragmentByTag("OlIKjDllD0jDxV") != null);
        dialog = (ChangePasswordFragment) account.getSupportFragmentManager().findFragmentByTag("OlIKjDllD0jDxV");
    }

    private EditText field(int id) {
        return Settle.shown((EditText) dialog.getView().findViewById(id));
    }

    private void send(String old, String fresh) {
        field(R.id.changepassword_input_oldpass).setText(old);
        field(R.id.changepassword_input_newpass).setText(fresh);
        // The same value goes into both new-password fields, so the repeat always matches.
        field(R.id.changepassword_input_newpass_repeat).setText(fresh);
        Settle.press(dialog.getView().findViewById(R.id.changepassword_button_send));
    }

    @Test
    public void newPasswordReplacesOldOne() throws Exception {
        send(SignInHelper.PASSWORD, "changed5");
        String done = account.getString(R.string.account_password_change_confirmation_message);
        assertTrue(SignInHelper.await(() -> done.equals(SignInHelper.shownMessage(account))));
        AccountService service = AccountService.Provider.getInstance(RuntimeEnvironment.getApplication());
        // Logging in again through the service shows the server stored the change: the old
        // password now fails and the new one succeeds.
        assertFalse(service.login(name, SignInHelper.PASSWORD).isOk());
        assertTrue(service.login(name, "changed5").isOk());
    }

    /** 9004 from the server marks the old field; a short new one is stopped by the form. */
    @Test
    public void wrongOldOrShortNewPasswordIsRefused() throws Exception {
        send("notmine5", "changed5");
        EditText old = field(R.id.changepassword_input_oldpass);
        assertTrue(SignInHelper.await(() -> old.getError() != null));
        assertEquals(account.getString(R.string.wrong_password), old.getError().toString());

        // This check runs in the form, so the error is read without waiting, and the send button
        // is still shown.
        send(SignInHelper.PASSWORD, "abc");
        assertEquals(account.getString(R.string.error_incorrect_password_format),
                field(R.id.changepassword_input_newpass).getError().toString());
        assertTrue(dialog.getView().findViewById(R.id.changepassword_button_send).isShown());
    }
}
