package app.account.auth;

/**
 * Told when the OAuth login or registration has finished, so the host can close.
 */
public interface LoginCallback {
    void onResult();
}
