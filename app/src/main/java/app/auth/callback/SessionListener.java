/*
 * Declares four no-argument session event callbacks, and every implementer must supply all four.
 */
package app.auth.callback;

public interface SessionListener {
    void onSessionOpened();
    void onSessionClosed();
    void onSessionRefreshed();
    void onSessionExpired();
}
