/*
 * Subclasses must supply the login and register methods that AuthApi declares and this class
 * leaves out; the other requests are built here. Each server call builds a Request named after its
 * endpoint, adds its parameters and passes a fresh response object to requests.dispatch. The one
 * UserSession is the shared state. Logins, password changes and token refreshes write into it,
 * logout and refreshSession wipe it, and sendRefresh reads the refresh token from it. Token
 * refreshes run under this object's lock, so concurrent callers refresh one at a time.
 */
package app.auth.session;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import app.account.LoginByIdRequest;
import app.account.UserSession;
import app.auth.callback.AuthCallback;
import app.auth.callback.SessionListener;
import app.auth.request.AccountStatusResponse;
import app.auth.request.ActivationResponse;
import app.auth.request.AuthRequests;
import app.auth.request.EmptyAuthResponse;
import app.auth.request.LoginInfoResponse;
import app.auth.request.LoginResponse;
import app.auth.request.SimpleAuthResponse;
import app.auth.request.UserStatusResponse;
import app.event.DispatchTask;
import app.event.EventData;
import app.event.EventDispatcher;
import app.event.EventListener;
import net.rentarex.DefaultResponse;
import net.rentarex.Request;

/**
 * Shared part of the account service: holds the session and the auth requests, sends the
 * password and token requests, and tells listeners (event 1400 and SessionListener) when the
 * session opens or closes.
 */
public abstract class BaseAuthClient implements AuthApi {
    public static final String AUTH_URL = "https://appv2.example/auth/";
    public static final int EVENT_SESSION_CHANGED = 1400;

    public final Context context;
    public final UserSession session;
    public final AuthRequests requests;
    public final EventDispatcher events = new EventDispatcher();
    /**
     * A copy-on-write set, so a listener may add or remove itself while the loops below notify.
     * Each loop walks the set as it stood when the loop began, and adding the same listener twice
     * keeps one entry.
     */
    public final Set<SessionListener> listeners = new CopyOnWriteArraySet<SessionListener>();
    /**
     * Stored as given, and may be null.
     */
    public AuthCallback callback;

    public BaseAuthClient(Context c) {
        // Only the application context is kept, so the client does not hold on to a short-lived
        // activity that built it.
        this.context = c.getApplicationContext();
        // getSession, currentSession and getUserSession all return this one object.
        this.session = new UserSession(this.context, "auth_session", null);
        this.requests = new LoginByIdRequest(AUTH_URL, this);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public PrefsSession getSession() {
        return session;
    }

    @Override
    public PrefsSession currentSession() {
        return session;
    }

    @Override
    public PrefsSession getUserSession() {
        return session;
    }

    @Override
    public void register(EventListener eventListener, int eventType) {
        events.register(eventListener, eventType);
    }

    @Override
    public void unregister(EventListener eventListener, int eventType) {
        events.unregister(eventListener, eventType);
    }

    @Override
    public void unregisterAll(EventListener eventListener) {
        events.unregisterAll(eventListener);
    }

    @Override
    public void addListener(SessionListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(SessionListener listener) {
        listeners.remove(listener);
    }

    @Override
    public boolean hasStoredSession() {
        return session.isLoaded();
    }

    @Override
    public boolean isLoggedIn() {
        return session.isLoaded();
    }

    @Override
    public boolean isRegistered() {
        return session.isLoaded();
    }

    @Override
    public boolean isUpdateRequired() {
        return session.isLoaded();
    }

    @Override
    public void setCallback(AuthCallback callback) {
        this.callback = callback;
    }

    @Override
    public AccountStatusResponse login(String usernameOrEmail, String password) {
        // Delegates to the subclass's loginWithEmail, which must make the e-mail-or-username
        // choice itself; register below delegates the same way.
        return loginWithEmail(usernameOrEmail, password);
    }

    @Override
    public ActivationResponse register(String username, String password, String email, boolean autoLogin) {
        return registerByUsername(username, password, email, autoLogin);
    }

    /**
     * Stores the login of a successful answer and announces the opened session.
     */
    public void notifyLoginComplete(AccountStatusResponse response) {
        // A failed answer stores nothing and notifies no one.
        if (response.isOk()) {
            session.saveLoginInfo(response.loginInfo);
            // The login is saved before listeners run, so they already see the new session.
            for (SessionListener listener : listeners) {
                listener.onSessionOpened();
            }
            dispatchSessionChanged();
        }
    }

    /**
     * Event 1400 goes to screens (login, drawer header), so it is delivered on the main thread,
     * whichever thread changed the session.
     */
    public void dispatchSessionChanged() {
        // A new main-looper Handler is built on each call, and post only queues the dispatch.
        // Event 1400 listeners therefore run after this method returns, never inside the caller's
        // stack.
        new Handler(Looper.getMainLooper()).post(new DispatchTask(events, new EventData(EVENT_SESSION_CHANGED)));
    }

    @Override
    public UserStatusResponse connectFacebook(String token) {
        // connectFacebook and connectGoogle differ only in the endpoint name. Neither touches the
        // session; the answer only reports whether the token has an account.
        Request request = new Request("check_register_by_fb");
        request.addParam("external_token", token);
        UserStatusResponse response = requests.dispatch(new UserStatusResponse(), request);
        return response;
    }

    @Override
    public UserStatusResponse connectGoogle(String token) {
        Request request = new Request("check_register_by_google");
        request.addParam("external_token", token);
        UserStatusResponse response = requests.dispatch(new UserStatusResponse(), request);
        return response;
    }

    /**
     * Local only: listeners hear that the session closes while it still holds (a last sync can
     * run), then the stored account is wiped.
     */
    @Override
    public void logout() {
        // Listeners hear of the closing before the wipe, so they can still read the account. The
        // event follows the wipe, so its receivers find the session empty.
        for (SessionListener listener : listeners) {
            listener.onSessionClosed();
        }
        session.clear();
        dispatchSessionChanged();
    }

    @Override
    public LoginInfoResponse changePassword(String oldPassword, String newPassword) {
        Request request = new Request("change_password", 1);
        request.addParam("old_pass", oldPassword);
        request.addParam("new_pass", newPassword);
        LoginInfoResponse response = requests.dispatch(new LoginInfoResponse(), request);
        // A failed change leaves the stored tokens as they were.
        if (response.isOk()) {
            session.saveLoginInfo(response.loginInfo);
        }
        return response;
    }

    @Override
    public EmptyAuthResponse requestPasswordReset(String email) {
        Request request = new Request("request_new_password");
        request.addParam("email", email);
        EmptyAuthResponse response = requests.dispatch(new EmptyAuthResponse(), request);
        return response;
    }

    @Override
    public SimpleAuthResponse resetPassword(String token, String password) {
        Request request = new Request("reset_password");
        request.addParam("token", token);
        request.addParam("password", password);
        SimpleAuthResponse response = requests.dispatch(new SimpleAuthResponse(), request);
        return response;
    }

    /**
     * Gets a new access token with the stored refresh token. When another thread has already
     * replaced the token the caller holds, the stored one is used as it is.
     */
    @Override
    public synchronized DefaultResponse refreshToken(String accessToken) {
        LoginInfoResponse response = new LoginInfoResponse();
        // Example: a caller failed with token A while another thread had already stored token B.
        // The mismatch returns status 0 at once and sends nothing. If either token is null, the
        // check is skipped and a refresh is sent.
        if (accessToken != null && session.authToken != null && !accessToken.equals(session.authToken)) {
            response.setStatusCode(0);
            return response;
        }
        return sendRefresh(response);
    }

    @Override
    public synchronized LoginResponse fetchToken(String userId) {
        // userId is not used; the refresh always takes the stored refresh token of the current
        // session.
        return sendRefresh(new LoginResponse());
    }

    /**
     * Not synchronized itself: both callers hold the lock. Without a loaded session (a user id and
     * a refresh token), the response is marked logged out and no request goes out.
     */
    public <E extends DefaultResponse> E sendRefresh(E response) {
        if (!session.isLoaded()) {
            response.setLoggedOut();
            return response;
        }
        Request request = new Request("refresh_access_token");
        request.addParam("refresh_token", session.refreshToken);
        // dispatch fills the given response in place, and that same object is returned below.
        requests.dispatch(response, request);
        if (response.isOk()) {
            // Only the two response types that carry a loginInfo are stored. Any other
            // DefaultResponse type that succeeds still notifies listeners, without storing
            // anything.
            if (response instanceof LoginInfoResponse) {
                session.saveLoginInfo(((LoginInfoResponse) response).loginInfo);
            } else if (response instanceof LoginResponse) {
                session.saveLoginInfo(((LoginResponse) response).loginInfo);
            }
            // Listeners run on the calling thread while the lock of refreshToken or fetchToken is
            // held.
            for (SessionListener listener : listeners) {
                listener.onSessionRefreshed();
            }
        }
        return response;
    }

    /**
     * Called when the server no longer accepts the session: the stored account is dropped and
     * listeners hear that it expired.
     */
    @Override
    public void refreshSession() {
        // Wiped first, so listeners hearing onSessionExpired already find no session, the reverse
        // of logout's order.
        session.clear();
        for (SessionListener listener : listeners) {
            listener.onSessionExpired();
        }
        dispatchSessionChanged();
    }
}
