/*
 * Picks the login endpoint and its parameters from the type number, sends the request through the
 * given dispatcher and returns the AccountStatusResponse; the session is not touched here.
 * LoginCredentials has one constructor per kind of login, and the type passed must fit it. A token
 * login reads only token, and a password login reads only name and password.
 */
package app.auth.session;

import android.content.Context;

import app.auth.request.AccountStatusResponse;
import b.b.a.m.k.d.r;
import net.rentarex.Request;
import net.rentarex.RequestDispatcher;

/**
 * Sends one login request. Type 1 = Facebook token, 2 = Google token, 3 = e-mail or username with
 * a password (login_by_email when the name is an e-mail address, login_by_username otherwise).
 */
public final class LoginTasks {

    private LoginTasks() {
    }

    public static AccountStatusResponse execute(Context context, RequestDispatcher requests, LoginCredentials credentials, int type) {
        AccountStatusResponse response = new AccountStatusResponse();
        Request request;
        if (type == 1) {
            request = new Request("login_by_fb");
            request.addParam("external_token", credentials.token);
        } else if (type == 2) {
            request = new Request("login_by_google");
            request.addParam("external_token", credentials.token);
        } else if (type == 3) {
            // The e-mail endpoint is chosen when r.J accepts the name, the username endpoint
            // otherwise. The password is sent in both cases.
            if (r.J(credentials.name)) {
                request = new Request("login_by_email");
                request.addParam("email", credentials.name);
            } else {
                request = new Request("login_by_username");
                request.addParam("username", credentials.name);
            }
            request.addParam("password", credentials.password);
        } else {
            // Unknown type: nothing is sent and the default status (8008) stays.
            return response;
        }
        return requests.dispatch(response, request);
    }

    public static final class LoginCredentials {
        public final String name;
        public final String password;
        public final String token;

        public LoginCredentials(String name, String password) {
            this.name = name;
            this.password = password;
            this.token = null;
        }

        /**
         * Fields a constructor does not set stay null, so a type that does not fit the credentials
         * sends null parameters.
         */
        public LoginCredentials(String token) {
            this.name = null;
            this.password = null;
            this.token = token;
        }
    }
}
