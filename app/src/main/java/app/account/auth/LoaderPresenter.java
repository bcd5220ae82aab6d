/*
 * Presenter variant bound to a PasswordRecoveryHostFragment. When loading starts, it reads the
 * host's presenter and key and runs a DispatchRunnable for them on the executor of
 * TaskExecutors.mainExecutor, so host.presenter must already be assigned. A successful
 * registration is passed to the view holder's context, which must implement LoginCallback or the
 * cast fails.
 */
package app.account.auth;

import android.content.Context;

import app.auth.request.ActivationResponse;
import app.executor.EventHandlerThread;
import app.executor.ExecutorProvider;
import app.core.main.executor.TaskExecutors;

public class LoaderPresenter extends OAuthLoginRegisterFragment {

    public final PasswordRecoveryHostFragment host;

    public LoaderPresenter(PasswordRecoveryHostFragment host, Context context, int mode, OAuthLoginRegisterFragment.LoginCallback callback) {
        super(context, mode, callback);
        this.host = host;
    }

    @Override
    public EventHandlerThread createExecutor() {
        return TaskExecutors.mainExecutor;
    }

    @Override
    public void onLoadingStarted() {
        OAuthLoginRegisterFragment presenter = host.presenter;
        String key = host.key;
        EventHandlerThread executor = presenter.createExecutor();
        DispatchRunnable dispatch = new DispatchRunnable(presenter, key);
        ((ExecutorProvider) executor).executor.execute(dispatch);
    }

    @Override
    public void handleAuthenticated(ActivationResponse response) {
        // Registered (and logged in): the host activity closes.
        ((app.account.auth.LoginCallback) viewHolder.context).onResult();
    }
}
