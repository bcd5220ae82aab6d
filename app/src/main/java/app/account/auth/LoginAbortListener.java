package app.account.auth;

/**
 * Told when the user cancels the external (Facebook) login or it fails.
 */
public interface LoginAbortListener {
    void onLoginAborted();
}
