package auth.retry;

import app.account.AccountService;
import app.auth.retry.TokenSource;
import app.auth.session.PrefsSession;
import app.core.error.ApiException;
import app.core.error.CodedApiException;
import app.core.request.ApiRequest;
import app.core.request.ApiResponse;
import app.core.request.HttpRequestExecutor;
import app.core.request.Request;
import app.core.request.RequestExecutor;
import app.core.task.CancelToken;

/**
 * Sends requests through the HTTP executor with the signed-in user's access token (under both
 * "access_token" and "accessToken"). When the server rejects the token (session invalid 2001 or
 * token expired 2003), a new token is fetched from the token source and the request is sent
 * once more.
 */
public class AuthRetryInterceptor implements RequestExecutor {

    /** Set while this thread fetches a new token, so the token request itself is not retried. */
    private static final ThreadLocal<Boolean> refreshing = new ThreadLocal<Boolean>();

    public final HttpRequestExecutor delegate;
    public final TokenSource tokenSource;

    public AuthRetryInterceptor(HttpRequestExecutor delegate, TokenSource tokenSource) {
        this.delegate = delegate;
        this.tokenSource = tokenSource;
    }

    @Override
    public ApiResponse execute(Request request) throws CodedApiException {
        PrefsSession session = AccountService.Provider.getInstance(delegate.contextHolder.context).getSession();
        boolean signedIn = session != null && session.isLoaded();
        if (signedIn && session.authToken != null) {
            putToken(request, session.authToken);
        }
        try {
            return delegate.execute(request);
        } catch (CodedApiException e) {
            if (!signedIn || (e.errorCode != 2001 && e.errorCode != 2003) || refreshing.get() != null) {
                throw e;
            }
            String token;
            refreshing.set(Boolean.TRUE);
            try {
                token = tokenSource.getToken(String.valueOf(session.userId));
            } finally {
                refreshing.remove();
            }
            putToken(request, token);
            return delegate.execute(request);
        }
    }

    @Override
    public CancelToken executeAsync(Request request, RequestCallback requestCallback) {
        try {
            requestCallback.onSuccess(request, execute(request));
        } catch (ApiException e) {
            requestCallback.onError(request, e);
        }
        return new CancelToken();
    }

    private static void putToken(Request request, String token) {
        ApiRequest apiRequest = (ApiRequest) request;
        apiRequest.putParam("access_token", token);
        apiRequest.putParam("accessToken", token);
    }
}
