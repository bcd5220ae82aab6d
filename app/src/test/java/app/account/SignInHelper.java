package app.account;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pelrano.memedroid.Host;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubs.backend.Accounts;
import stubs.backend.BackendServer;


/**
 * For tests of any area that need a logged-in user: {@code SignInHelper.loginAs(Host.start(),
 * "name")} registers an account on the backend stand-in and logs in through the app's own
 * AccountService.login (login_by_username), which stores the session as the login screen does.
 */
public final class SignInHelper {

    public static final String PASSWORD = "secret5";

    private SignInHelper() {
    }

    /** Starts the host (which also clears the process singletons a previous test left). */
    public static BackendServer freshStart() throws Exception {
        return Host.start();
    }

    /**
     * Starts the host (Host.start(), which clears what a previous test left), creates the user on
     * the stand-in and logs in as it. Call it before the test sets up anything else.
     */
    public static Accounts.User loginAs(String username) throws Exception {
        return loginAs(Host.start(), username);
    }

    /**
     * Creates the user on the stand-in (password {@link #PASSWORD}) and logs in as it. Call it
     * after Host.start(), which clears the account service a previous test left.
     */
    public static Accounts.User loginAs(BackendServer server, String username) throws Exception {
        Accounts.User user = Accounts.of(server).addUser(username, username + "@mail.example", PASSWORD);
        AccountService service = AccountService.Provider.getInstance(RuntimeEnvironment.getApplication());
        if (!service.login(username, PASSWORD).isOk()) {
            throw new IllegalStateException("login of " + username + " failed");
        }
        return user;
    }

    /**
     * The message the screen showed last: that of the newest message dialog in its fragment
     * manager, else the latest toast.
     */
    public static String shownMessage(FragmentActivity activity) {
        java.util.List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Bundle args = fragments.get(i).getArguments();
            if (fragments.get(i) instanceof DialogFragment && args != null && args.containsKey("0dKNZWp8cb")) {
                return args.getString("0dKNZWp8cb");
            }
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** A user name not used before in this JVM. */
    public static String newName(String prefix) {
        return prefix + Long.toString(System.nanoTime(), 36);
    }

    /** Runs the main looper until the condition holds (see {@link app.main.Settle#until}). */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        return app.main.Settle.until(condition);
    }
}
