/*
 * Sends authenticated requests through a RequestDispatcher, attaching the session's access token
 * to each one. executeWithRetry loops: it refreshes the token when needed, adds the token and
 * default params, and runs the task. It stops unless the response reports the token expired or
 * invalid without a refresh having just happened. sendRequest simply forwards to dispatch.
 */
package app.auth.request;

import android.content.Context;

import app.auth.session.AuthApi;
import net.rentarex.ApiError;
import net.rentarex.DefaultResponse;
import net.rentarex.Request;
import net.rentarex.RequestDispatcher;
import net.rentarex.Task;

public abstract class AuthBaseRequest extends RequestDispatcher {
    /**
     * When true, a failed refresh whose result is session-invalid or has status 7990 also calls
     * session.refreshSession() before returning.
     */
    public boolean retryOnFailure = true;
    public final AuthApi session;

    public AuthBaseRequest(String section, AuthApi session) {
        super(session.getContext(), section);
        this.session = session;
    }

    /** Sends the request through the dispatcher; subclasses may intercept it here. */
    public <E extends ApiError> E sendRequest(E response, Request request) {
        return dispatch(response, request);
    }

    public Context getAppContext() {
        return session.getContext();
    }

    public <E extends ApiError> E executeWithRetry(Task task, Request request, E response) {
        // Without a loaded session, the response is marked not-logged-in and no request is sent.
        if (!session.getSession().isLoaded()) {
            response.setNotLoggedIn();
            return response;
        }

        boolean processed = false;
        // Runs at most twice. Pass one uses the stored token; if its response reports the token
        // expired or invalid, pass two refreshes, runs again and ends whatever the outcome. A null
        // token refreshes on pass one and ends there.
        while (!processed) {
            boolean needsRefresh = false;
            String accessToken = session.getSession().authToken;

            // The response flags checked here are those left by the previous pass's task.execute.
            if (accessToken == null || response.isTokenExpired() || response.isTokenInvalid()) {
                needsRefresh = true;
                DefaultResponse result = session.refreshToken(accessToken);
                if (!result.isOk()) {
                    if (result.isSessionInvalid()) {
                        if (retryOnFailure) {
                            session.refreshSession();
                        }
                    } else if (result.statusCode == 7990) {
                        if (retryOnFailure) {
                            session.refreshSession();
                        }
                    }

                    // The refresh failure's status code is copied onto the caller's response, so
                    // the caller sees the refresh error rather than a request result.
                    response.setStatusCode(result.statusCode);
                    return response;
                }
                // The token is re-read from the session because a successful refresh stores the
                // new one there.
                accessToken = session.getSession().authToken;
            }

            request.addParam("access_token", accessToken);
            request.addParam("accessToken", accessToken);
            addDefaultParams(request);
            task.execute(request, response);

            // After a token refresh the request is not retried again.
            processed = needsRefresh || (!response.isTokenExpired() && !response.isTokenInvalid());
        }

        return response;
    }
}
