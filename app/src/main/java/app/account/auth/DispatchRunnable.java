package app.account.auth;

import android.os.Handler;

import app.auth.request.UserStatusResponse;
import app.executor.ExecutorProvider;

public class DispatchRunnable implements Runnable {

    public final OAuthLoginRegisterFragment presenter;
    public final String email;

    public DispatchRunnable(OAuthLoginRegisterFragment presenter, String email) {
        this.presenter = presenter;
        this.email = email;
    }

    @Override
    public void run() {
        // Mode 1 connects Facebook and mode 2 connects Google. Any other mode does nothing.
        UserStatusResponse response;
        if (presenter.mode == 1) {
            response = presenter.accountSession.connectFacebook(email);
        } else if (presenter.mode == 2) {
            response = presenter.accountSession.connectGoogle(email);
        } else {
            return;
        }
        // An account for the token logs in; else the user-name form registers one with the token
        // (statusText). Screen changes go to the main thread.
        Handler handler = ((ExecutorProvider) presenter.createExecutor()).handler;
        if (!response.isOk()) {
            handler.post(new ShowErrorRunnable(presenter));
        } else if (response.userStatus == 1) {
            handler.post(new StartLoginRunnable(presenter, email));
        } else {
            presenter.statusText = email;
            handler.post(new ShowRegisterTitleRunnable(presenter));
        }
    }
}
