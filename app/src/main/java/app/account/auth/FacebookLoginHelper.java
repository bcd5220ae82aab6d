/*
 * Adapts the OAuth login and register flow to Facebook. When loading starts, it initialises the
 * SDK once per handler and logs out any existing token. It then stores a fresh CallbackManager on
 * the owner's handler, where the owner's onActivityResult finds it, registers
 * FacebookLoginCallback and starts a read-permission login. A successful registration is passed to
 * the view holder's context, which closes the screen.
 */
package app.account.auth;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import app.auth.request.ActivationResponse;
import app.executor.EventHandlerThread;
import app.login.facebook.FacebookLoginCallback;
import app.login.facebook.FacebookLoginHandler;
import app.core.main.executor.TaskExecutors;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;

import java.util.Objects;

/**
 * Facebook login handler for {@link FacebookLoginFragment}
 */
public class FacebookLoginHelper extends OAuthLoginRegisterFragment {
    public final FacebookLoginFragment owner;

    public FacebookLoginHelper(FacebookLoginFragment owner, Context context, int titleId, OAuthLoginRegisterFragment.LoginCallback loginCallback) {
        super(context, titleId, loginCallback);
        this.owner = owner;
    }

    @Override
    public void handleAuthenticated(ActivationResponse loginInfo) {
        // Registered (and logged in): the host activity closes.
        ((app.account.auth.LoginCallback) viewHolder.context).onResult();
    }

    @Override
    public EventHandlerThread createExecutor() {
        // Background work for this flow runs on the shared main executor.
        return TaskExecutors.mainExecutor;
    }

    @Override
    public void onLoadingStarted() {
        FacebookLoginHandler facebookHandler = (FacebookLoginHandler) owner.facebookSession;
        // loginPending guards the SDK check, so only the first loading start on a handler
        // initialises it. Nothing here resets the flag.
        if (!facebookHandler.loginPending) {
            facebookHandler.loginPending = true;
            Context applicationContext = facebookHandler.activity.getApplicationContext();
            if (!FacebookSdk.isInitialized()) {
                FacebookSdk.sdkInitialize(applicationContext);
            }
        }

        // drop any previous facebook session before logging in again
        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
        }

        LoginManager loginManager = LoginManager.getInstance();
        // A new callback manager is made on every attempt, replacing the previous one, so results
        // are forwarded to the manager that holds the current callback.
        facebookHandler.callbackManager = CallbackManager.Factory.create();
        // Throws if the handler's host is null, and the cast throws if the host is not a
        // FacebookLoginFragment.
        Objects.requireNonNull((FacebookLoginFragment) facebookHandler.host);
        loginManager.registerCallback(facebookHandler.callbackManager, new FacebookLoginCallback(facebookHandler));

        // The fragment is preferred so the result comes back through the fragment's
        // onActivityResult. If neither a fragment nor an activity is set, no login starts.
        Fragment fragment = facebookHandler.fragment;
        if (fragment != null) {
            loginManager.logInWithReadPermissions(fragment, facebookHandler.permissions);
        } else {
            Activity activity = facebookHandler.activity;
            if (activity != null) {
                loginManager.logInWithReadPermissions(activity, facebookHandler.permissions);
            }
        }
    }

}
