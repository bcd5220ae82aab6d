/*
 * Checks logging out from the My account screen's menu. A user is logged in on the backend from
 * the chat setup, the account screen is built, and a session listener records a close. After the
 * logout entry is clicked, the test waits for the screen to start login. It then checks that the
 * listener heard the close, the chat notifier stopped, the session is unloaded and the
 * auth_session preferences are empty.
 */
package app.account.auth;

import android.content.Context;

import com.pelrano.memedroid.LoginActivity;
import com.pelrano.memedroid.MyAccountActivity;
import com.zalvarex.memedroidpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

import app.account.AccountService;
import app.account.SignInHelper;
import app.auth.callback.SessionListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    /** My account, its menu, "log out": the stored session goes, listeners hear it (chat notifications stop), login is asked. */
    @Test
    public void logoutFromAccountMenuClearsSession() throws Exception {
        // loginAs logs into the backend returned by the chat setup's start, whose component
        // supplies the notifier checked below.
        SignInHelper.loginAs(app.chat.ChatScreens.start(), SignInHelper.newName("jon"));
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        AccountService service = AccountService.Provider.getInstance(account);
        app.chat.notify.ChatNotifier chat = app.chat.ChatScreens.component().chatNotifier();
        AtomicBoolean closed = new AtomicBoolean();
        // Only onSessionClosed records anything; the other callbacks are left empty.
        service.addListener(new SessionListener() {
            @Override public void onSessionOpened() { }
            @Override public void onSessionClosed() { closed.set(true); }
            @Override public void onSessionRefreshed() { }
            @Override public void onSessionExpired() { }
        });

        shadowOf(account).clickMenuItem(R.id.menu_my_account_more_actions);
        account.findViewById(R.id.optionsmenu_logout).performClick();
        // Event 1400 makes the account screen, which needs a session, send the user to login.
        assertTrue(SignInHelper.await(() -> shadowOf(account).peekNextStartedActivity() != null));
        assertEquals(LoginActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        assertTrue(closed.get());
        assertTrue(chat.stopped);
        assertFalse(service.getSession().isLoaded());
        // The stored session lives in the private auth_session preferences, and logout must leave
        // that file with no entries.
        assertTrue(account.getSharedPreferences("auth_session", Context.MODE_PRIVATE).getAll().isEmpty());
    }
}
