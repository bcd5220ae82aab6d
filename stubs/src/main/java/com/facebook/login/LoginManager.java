// Stand-in for the Facebook SDK login (facebook-login): not available here. A login completes, on
// the main thread, as the account named by the system property "stub.signin.account" (its token is
// derived from the name); without that property the login is cancelled.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.WeakHashMap;

public class LoginManager {
    private static LoginManager instance;

    private final Map<CallbackManager, FacebookCallback<LoginResult>> callbacks = new WeakHashMap<>();
    private CallbackManager lastCallbackManager;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public synchronized void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbacks.put(callbackManager, callback);
        lastCallbackManager = callbackManager;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        logIn(permissions);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(permissions);
    }

    /**
     * Unlike the Facebook SDK, no login screen or activity result is involved. The result goes
     * straight to the callback registered last, on the main thread, and nothing happens when no
     * callback is registered.
     */
    private void logIn(final Collection<String> permissions) {
        final FacebookCallback<LoginResult> callback;
        synchronized (this) {
            callback = lastCallbackManager != null ? callbacks.get(lastCallbackManager) : null;
        }
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String account = System.getProperty("stub.signin.account");
                if (account == null || account.isEmpty()) {
                    callback.onCancel();
                    return;
                }
                AccessToken token = new AccessToken("stub-facebook-token:" + account, account);
                AccessToken.setCurrentAccessToken(token);
                callback.onSuccess(new LoginResult(token, new HashSet<String>(permissions)));
            }
        });
    }
}
