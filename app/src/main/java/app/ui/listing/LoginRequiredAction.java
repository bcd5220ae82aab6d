/*
 * Runs performAction when the user session is loaded, and otherwise starts the login screen for a
 * result.
 */
package app.ui.listing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import app.account.AccountService;
import app.account.UserSession;

import com.pelrano.memedroid.LoginActivity;

public abstract class LoginRequiredAction {
    public final Context context;

    public LoginRequiredAction(@NonNull Context context) {
        this.context = context;
    }

    /**
     * The data argument is passed on: with a loaded session, performAction receives it.
     */
    public final void runIfLoggedIn(int requestCode, Bundle data) {
        // The session is fetched on every call, so a login that happened between calls is seen.
        UserSession session = (UserSession) AccountService.Provider.getInstance(context).getSession();

        if (session.isLoaded()) {
            performAction(requestCode, data);
        } else {
            // This branch casts to ActivityLoginAction, so only such subclasses can reach it. The
            // request code is reused for the login result, and data is not passed along.
            Intent intent = new Intent(((ActivityLoginAction) this).activity, LoginActivity.class);
            ((ActivityLoginAction) this).activity.startActivityForResult(intent, requestCode);
        }
    }

    public abstract boolean performAction(int requestCode, Bundle data);
}
