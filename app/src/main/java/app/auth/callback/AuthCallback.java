/*
 * Declares AuthCallback as an interface with no members, so implementing it adds no obligations.
 */
package app.auth.callback;

public interface AuthCallback {
}
