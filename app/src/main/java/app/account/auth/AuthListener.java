/*
 * Callback interface with one method, onAuthChanged, which takes no arguments and returns nothing.
 */
package app.account.auth;

public interface AuthListener {
    void onAuthChanged();
}
