/*
 * Subclasses AuthResponse with no added fields and no overrides.
 */
package app.auth.request;

public class SimpleAuthResponse extends AuthResponse {
}
