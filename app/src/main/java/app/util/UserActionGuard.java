package app.util;

import android.content.Context;
import android.content.Intent;

import app.account.AccountService;
import app.account.UserSession;

import com.pelrano.memedroid.LoginActivity;

/**
 * Lets an action that needs an account run only with a loaded session; otherwise the login
 * screen is opened instead.
 */
public final class UserActionGuard {

    private UserActionGuard() {
    }

    public static boolean canAct(Context context) {
        UserSession session = (UserSession) AccountService.Provider.getInstance(context).getSession();
        if (session.isLoaded()) {
            return true;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return false;
    }
}
