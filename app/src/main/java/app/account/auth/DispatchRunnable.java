package app.account.auth;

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
        if (presenter.mode == 1) {
            presenter.accountSession.connectFacebook(email);
        } else if (presenter.mode == 2) {
            presenter.accountSession.connectGoogle(email);
        }
    }
}
