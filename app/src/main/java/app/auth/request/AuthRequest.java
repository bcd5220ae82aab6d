/*
 * Declares AuthRequest as an interface with no members, so implementing it adds no obligations.
 */
package app.auth.request;

public interface AuthRequest {
}
