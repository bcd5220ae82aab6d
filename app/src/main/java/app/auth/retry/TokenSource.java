package app.auth.retry;

import app.core.error.CodedApiException;

/**
 * Hands out a fresh access token for a user; a failure carries the server's status code.
 */
public interface TokenSource {
    String getToken(String userId) throws CodedApiException;
}
