package net.rentarex;

/**
 * A server response seen through its status code: 0 is success, other codes name the failure.
 */
public interface ApiError {

    ApiError setStatusCode(int code);

    int getStatusCode();

    boolean isOk();

    void reset();

    void setDebugMode(boolean enabled);

    /** Parses the server's text into this response; unreadable text gives a parse error. */
    void parseResponse(String result);

    void setNetworkError();

    void setConnecting();

    void setOffline();

    void setNoNetwork();

    void setLoggedOut();

    boolean isLoggedOut();

    boolean isClientError();

    boolean isServerError();

    boolean isServerFailure();

    boolean isForbidden();

    boolean isRetryable();

    boolean isRateLimited();

    boolean isMaintenance();

    boolean isThrottled();

    boolean isConnectingStatus();

    boolean isOffline();

    boolean isParseError();

    boolean isNewVersionAvailable();

    boolean isVerifying();

    boolean isAccountLocked();

    boolean isSessionInvalid();

    boolean isSyncing();

    boolean isBadRequest();

    boolean isUpdateRequired();

    boolean isCancelable();

    /** Marks a request that was not sent because no session is loaded (logged out). */
    default void setNotLoggedIn() {
        setLoggedOut();
    }

    default boolean isSuccessful() {
        return isOk();
    }

    default boolean isValid() {
        return isOk();
    }

    /** The access token was rejected as expired (2003); a token refresh may fix it. */
    default boolean isTokenExpired() {
        return getStatusCode() == 2003;
    }

    /** The access token was rejected as invalid (the session-invalid status). */
    default boolean isTokenInvalid() {
        return isSessionInvalid();
    }
}
