/*
 * Declares LoginResult2 as an interface with no members, so implementing it adds no obligations.
 */
package app.auth.model;

public interface LoginResult2 {
}
