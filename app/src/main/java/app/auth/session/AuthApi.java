package app.auth.session;

import android.content.Context;

import app.auth.callback.AuthCallback;
import app.auth.callback.SessionListener;
import app.auth.request.AccountStatusResponse;
import app.auth.request.ActivationResponse;
import app.auth.request.EmptyAuthResponse;
import app.auth.request.LoginInfoResponse;
import app.auth.request.LoginResponse;
import app.auth.request.SimpleAuthResponse;
import app.auth.request.UserStatusResponse;
import app.event.EventRegistry;
import net.rentarex.DefaultResponse;

/**
 * The account session: login, registration, password flows and token refresh against the auth
 * endpoints. Session changes are dispatched as event 1400 and to the SessionListeners.
 */
public interface AuthApi extends EventRegistry {

    Context getContext();

    PrefsSession getSession();

    PrefsSession currentSession();

    PrefsSession getUserSession();

    void addListener(SessionListener listener);

    void removeListener(SessionListener listener);

    boolean hasStoredSession();

    boolean isLoggedIn();

    boolean isRegistered();

    boolean isUpdateRequired();

    void setCallback(AuthCallback callback);

    /** Logs in by e-mail when the name is an e-mail address, by username otherwise. */
    AccountStatusResponse login(String usernameOrEmail, String password);

    AccountStatusResponse loginWithEmail(String usernameOrEmail, String password);

    AccountStatusResponse loginByFacebook(String token);

    AccountStatusResponse loginByGoogle(String token);

    ActivationResponse register(String username, String password, String email, boolean autoLogin);

    ActivationResponse registerByUsername(String username, String password, String email, boolean autoLogin);

    ActivationResponse registerByFacebook(String token, String username, boolean autoLogin);

    ActivationResponse registerByGoogle(String token, String username, boolean autoLogin);

    /** Asks whether an account is registered for the Facebook token (check_register_by_fb). */
    UserStatusResponse connectFacebook(String token);

    /** Asks whether an account is registered for the Google token (check_register_by_google). */
    UserStatusResponse connectGoogle(String token);

    void logout();

    LoginInfoResponse changePassword(String oldPassword, String newPassword);

    EmptyAuthResponse requestPasswordReset(String email);

    SimpleAuthResponse resetPassword(String token, String password);

    DefaultResponse refreshToken(String accessToken);

    void refreshSession();

    LoginResponse fetchToken(String userId);
}
