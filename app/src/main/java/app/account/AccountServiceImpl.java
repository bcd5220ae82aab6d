/*
 * Implements email, Facebook and Google login and username, Facebook and Google registration. Each
 * hands the work to LoginTasks or RegisterTasks, with the requests dispatcher cast to
 * LoginByIdRequest and an integer kind code, then reports the outcome to analytics. Registration
 * can log in right away on success, storing that login's outcome in response.loggedIn. loginById
 * builds its own "login_by_id" request and saves the returned login info to the session only when
 * the call succeeds. The validation methods are purely local checks that make no request.
 */
package app.account;

import android.content.Context;

import app.auth.request.AccountStatusResponse;
import app.auth.request.ActivationResponse;
import app.auth.session.BaseAuthClient;
import app.auth.session.LoginTasks;
import app.auth.session.RegisterTasks;
import app.conversion.result.Counter;
import app.conversion.result.FlaggedResult;

import b.b.a.m.k.d.r;

import com.pelrano.memedroid.framework.App;

import net.rentarex.Request;
import net.rentarex.RequestDispatcher;

import java.util.regex.Pattern;

public class AccountServiceImpl extends BaseAuthClient implements AccountService {

    public AccountServiceImpl(Context c) {
        super(c);
    }

    @Override
    public AccountStatusResponse loginWithEmail(String email, String password) {
        // The last argument selects the credential kind. Within this class, email logins pass 3,
        // Facebook 1 and Google 2.
        AccountStatusResponse response = LoginTasks.execute(context,
                (LoginByIdRequest) requests,
                new LoginTasks.LoginCredentials(email, password),
                3);
        // Listeners are notified before the analytics event, whose flag is true only when the
        // response reports success.
        notifyLoginComplete(response);
        FlaggedResult event = new FlaggedResult();
        event.flag = response.isOk();
        App.instance.appComponent.analyticsEvents().logLogin(event);
        return response;
    }

    @Override
    public AccountStatusResponse loginByFacebook(String token) {
        AccountStatusResponse response = LoginTasks.execute(context,
                (LoginByIdRequest) requests,
                new LoginTasks.LoginCredentials(token),
                1);
        notifyLoginComplete(response);
        FlaggedResult event = new FlaggedResult();
        event.flag = response.isOk();
        App.instance.appComponent.analyticsEvents().logLogin(event);
        return response;
    }

    @Override
    public ActivationResponse registerByGoogle(String accessToken, String username, boolean autoLogin) {
        ActivationResponse response = RegisterTasks.execute(context,
                (LoginByIdRequest) requests,
                new RegisterTasks.RegisterCredentials(accessToken, username),
                2);
        // Auto-login runs only after a successful registration; otherwise loggedIn keeps whatever
        // RegisterTasks left in it.
        if (autoLogin && response.isOk()) {
            response.loggedIn = loginByGoogle(accessToken).isOk();
        }
        // Sign-up analytics codes differ from the request kinds: Google logs 3, username 1 and
        // Facebook 2.
        trackRegistration(3, response);
        return response;
    }

    @Override
    public ActivationResponse registerByUsername(String username, String password, String email, boolean autoLogin) {
        ActivationResponse response = RegisterTasks.execute(context,
                (LoginByIdRequest) requests,
                new RegisterTasks.RegisterCredentials(username, password, email),
                0);
        // An account that still requires activation is not logged in automatically. The follow-up
        // login uses the email, not the username.
        if (autoLogin && response.isOk() && !response.requireActivation) {
            response.loggedIn = loginWithEmail(email, password).isOk();
        }
        trackRegistration(1, response);
        return response;
    }

    @Override
    public ActivationResponse registerByFacebook(String token, String username, boolean autoLogin) {
        ActivationResponse response = RegisterTasks.execute(context,
                (LoginByIdRequest) requests,
                new RegisterTasks.RegisterCredentials(token, username),
                1);
        if (autoLogin && response.isOk()) {
            response.loggedIn = loginByFacebook(token).isOk();
        }
        trackRegistration(2, response);
        return response;
    }

    @Override
    public boolean isValidPassword(String password) {
        // Null is rejected and at least five characters are needed, so "abcd" fails and "abcde"
        // passes.
        return password != null && password.length() >= 5;
    }

    @Override
    public boolean isValidEmail(String email) {
        return r.J(email);
    }

    @Override
    public boolean isValidUsername(String username) {
        if (username == null) {
            return false;
        }
        // matches() must cover the whole string, so "ab" fails, "a.b" passes and "a b" fails on
        // the space. The pattern is compiled anew on each call.
        return Pattern.compile("[a-zA-Z0-9._-]{3,}").matcher(username).matches();
    }

    /**
     * The event carries only the type code, so successful and failed registrations are logged
     * alike.
     */
    public final void trackRegistration(int type, ActivationResponse response) {
        Counter event = new Counter();
        response.isOk();
        event.count = type;
        App.instance.appComponent.analyticsEvents().logSignUp(event);
    }

    @Override
    public AccountStatusResponse loginByGoogle(String accessToken) {
        AccountStatusResponse response = LoginTasks.execute(context,
                (LoginByIdRequest) requests,
                new LoginTasks.LoginCredentials(accessToken),
                2);
        notifyLoginComplete(response);
        FlaggedResult event = new FlaggedResult();
        event.flag = response.isOk();
        App.instance.appComponent.analyticsEvents().logLogin(event);
        return response;
    }

    @Override
    public AccountStatusResponse loginById(long user_id, String encrypted_password) {
        // When r.I(context) is false, a fresh response with status 8006 is returned and nothing is
        // dispatched.
        if (!r.I(context)) {
            AccountStatusResponse result = new AccountStatusResponse();
            result.statusCode = 8006;
            return result;
        }

        RequestDispatcher req = (LoginByIdRequest) this.requests;
        AccountStatusResponse result = new AccountStatusResponse();

        Request request = new Request("login_by_id");
        request.addParam("user_id", user_id);
        request.addParam("encrypted_password", encrypted_password);
        // The dispatcher fills and returns the response object, which replaces the empty one
        // created above.
        result = req.dispatch(result, request);
        if (result.isOk()) {
            getSession().saveLoginInfo(result.loginInfo);
        }

        return result;
    }

    @Override
    public boolean isValidNickname(String nick) {
        // Only length is checked here, so unlike usernames, "a b" is a valid nickname.
        return nick != null && nick.length() >= 3;
    }
}
