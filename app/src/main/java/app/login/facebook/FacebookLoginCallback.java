/*
 * Receives the result of a Facebook login and forwards it to the helper of the hosting login
 * fragment. On success the access token goes to a task run on the helper's executor. Cancel and
 * error both post an error task to the helper's handler and then tell the activity, if it listens,
 * that login was aborted. Every path reaches the fragment by casting the handler's host to
 * FacebookLoginFragment.
 */
package app.login.facebook;

import androidx.fragment.app.FragmentActivity;

import app.account.auth.DispatchRunnable;
import app.account.auth.FacebookLoginFragment;
import app.account.auth.LoginAbortListener;
import app.account.auth.OAuthLoginRegisterFragment;
import app.account.auth.ShowErrorRunnable;
import app.executor.EventHandlerThread;
import app.executor.ExecutorProvider;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

public class FacebookLoginCallback implements FacebookCallback<LoginResult> {

    public final FacebookLoginHandler handler;

    public FacebookLoginCallback(FacebookLoginHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        final String accessToken = loginResult.getAccessToken().getToken();
        OAuthLoginRegisterFragment callback = ((FacebookLoginFragment) handler.host).loginHelper;
        // With no loginHelper attached, the token is dropped and nothing runs.
        if (callback != null) {
            EventHandlerThread executors = callback.createExecutor();
            DispatchRunnable task = new DispatchRunnable(callback, accessToken);
            ((ExecutorProvider) executors).executor.execute(task);
        }
    }

    @Override
    public void onCancel() {
        FacebookLoginFragment fragment = (FacebookLoginFragment) handler.host;
        OAuthLoginRegisterFragment callback = fragment.loginHelper;
        // The error display is skipped without a helper, but the abort notice below still happens.
        if (callback != null) {
            EventHandlerThread executors = callback.createExecutor();
            ShowErrorRunnable task = new ShowErrorRunnable(callback);
            ((ExecutorProvider) executors).handler.post(task);
        }
        FragmentActivity lifecycleActivity = fragment.getLifecycleActivity();
        // Only activities implementing LoginAbortListener are told; others get no notice.
        if (lifecycleActivity instanceof LoginAbortListener) {
            ((LoginAbortListener) lifecycleActivity).onLoginAborted();
        }
    }

    @Override
    public void onError(FacebookException e) {
        FacebookLoginFragment fragment = (FacebookLoginFragment) handler.host;
        OAuthLoginRegisterFragment callback = fragment.loginHelper;
        // Same steps as onCancel: the error task first, then the abort notice.
        if (callback != null) {
            EventHandlerThread executors = callback.createExecutor();
            ShowErrorRunnable task = new ShowErrorRunnable(callback);
            ((ExecutorProvider) executors).handler.post(task);
        }
        FragmentActivity lifecycleActivity = fragment.getLifecycleActivity();
        if (lifecycleActivity instanceof LoginAbortListener) {
            ((LoginAbortListener) lifecycleActivity).onLoginAborted();
        }
    }

}
