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
        // Mode 1 connects Google and mode 2 connects Facebook. Any other mode does nothing.
        if (presenter.mode == 1) {
            presenter.accountSession.connectGoogle(email);
        } else if (presenter.mode == 2) {
            presenter.accountSession.connectFacebook(email);
        }
    }
}
