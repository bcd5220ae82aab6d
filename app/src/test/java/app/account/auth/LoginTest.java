/*
 * Tests the username/password login screen against a stub backend, which freshStart resets before
 * each test. The first test goes from the main screen's drawer header to the login screen, which
 * is started for a result. It logs in, hands an OK result back to the main screen, and checks that
 * My account opens and the drawer shows the name. The second test checks the form's own password
 * length check, then a wrong password refused by the server, with no session loaded afterwards.
 */
package app.account.auth;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.pelrano.memedroid.LoginActivity;
import com.pelrano.memedroid.MasterActivity;
import com.pelrano.memedroid.MyAccountActivity;
import com.zalvarex.memedroidpro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.account.AccountService;
import app.account.SignInHelper;
import stubs.backend.Accounts;
import stubs.backend.BackendServer;
import app.main.Settle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private Accounts accounts;

    @Before
    public void start() throws Exception {
        BackendServer server = SignInHelper.freshStart();
        accounts = Accounts.of(server);
    }

    /** The drawer header asks for login; after it, the drawer shows the user and My account opens. */
    @Test
    public void loginFromDrawerHeaderOpensMyAccount() throws Exception {
        String name = SignInHelper.newName("ana");
        accounts.addUser(name, name + "@mail.example", "secret5");
        MasterActivity master = Robolectric.buildActivity(MasterActivity.class).setup().get();
        DrawerLayout drawer = master.findViewById(R.id.basic_activity_drawer_layout);
        drawer.openDrawer(Gravity.START, false);
        master.findViewById(R.id.app_drawer_container_header).performClick();
        drawer.closeDrawer(Gravity.START, false); // ends the closing slide at once
        // The header click starts the login screen for a result; the request is kept so the same
        // intent can be answered later.
        ShadowActivity.IntentForResult asked = shadowOf(master).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), asked.intent.getComponent().getClassName());

        // Built from the very intent the main screen asked for, so it runs as the for-result
        // instance.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, asked.intent).setup().get();
        Settle.shown((EditText) login.findViewById(R.id.login_input_username)).setText(name);
        Settle.shown((EditText) login.findViewById(R.id.login_input_password)).setText("secret5");
        Settle.press(login.findViewById(R.id.login_button_submit));
        assertTrue(SignInHelper.await(login::isFinishing));
        // A successful login finishes the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

        // Robolectric does not deliver one activity's result to another by itself, so the test
        // hands RESULT_OK with no data to the main screen.
        shadowOf(master).receiveResult(asked.intent, Activity.RESULT_OK, null);
        // Once it has the OK result, the main screen starts My account and updates the drawer
        // label.
        Intent next = shadowOf(master).getNextStartedActivity();
        assertEquals(MyAccountActivity.class.getName(), next.getComponent().getClassName());
        TextView header = master.findViewById(R.id.app_drawer_label_username);
        assertEquals(name, header.getText().toString());
    }

    /**
     * The form's own check stops a short password before anything is sent; a wrong password is
     * refused by the server (2001) and shown as such.
     */
    @Test
    public void badPasswordsAreRefused() throws Exception {
        String name = SignInHelper.newName("bea");
        accounts.addUser(name, name + "@mail.example", "secret5");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Settle.shown((EditText) login.findViewById(R.id.login_input_username)).setText(name);
        EditText password = login.findViewById(R.id.login_input_password);
        // Four characters, which the form refuses before any request is made.
        password.setText("abcd");
        Settle.press(login.findViewById(R.id.login_button_submit));
        assertNotNull(password.getError());
        // No LoginTask started: it would show the progress in place of the button label.
        assertEquals(View.GONE, login.findViewById(R.id.login_progress_loading).getVisibility());

        // Long enough to pass the form check but different from the stored secret5, so only the
        // server can refuse it.
        password.setText("secret6");
        Settle.press(login.findViewById(R.id.login_button_submit));
        String expected = login.getString(R.string.wrong_user_or_password);
        assertTrue(SignInHelper.await(() -> expected.equals(SignInHelper.shownMessage(login))));
        // A refused login leaves no session loaded.
        assertFalse(AccountService.Provider.getInstance(login).getSession().isLoaded());
    }
}
