/*
 * Picks the registration endpoint from the type number, adds the credentials it needs, sends the
 * request through the given dispatcher and returns the ActivationResponse; nothing is stored in
 * the session here. The numbering differs from LoginTasks: here 0 is the e-mail form, while
 * Facebook and Google keep 1 and 2.
 */
package app.auth.session;

import android.content.Context;

import app.auth.request.ActivationResponse;
import net.rentarex.Request;
import net.rentarex.RequestDispatcher;

/**
 * Sends one registration request. Type 0 = e-mail, password and username; 1 = Facebook token and
 * username; 2 = Google token and username.
 */
public final class RegisterTasks {

    private RegisterTasks() {
    }

    public static ActivationResponse execute(Context context, RequestDispatcher requests, RegisterCredentials credentials, int type) {
        ActivationResponse response = new ActivationResponse();
        Request request;
        if (type == 0) {
            request = new Request("register_by_email");
            request.addParam("email", credentials.email);
            request.addParam("password", credentials.password);
        } else if (type == 1) {
            request = new Request("register_by_fb");
            request.addParam("external_token", credentials.token);
        } else if (type == 2) {
            request = new Request("register_by_google");
            request.addParam("external_token", credentials.token);
        } else {
            // Unknown type: nothing is sent and the default status (8008) stays.
            return response;
        }
        // Added after the branch, so every known type sends a username; an unknown type returns
        // before reaching it.
        request.addParam("username", credentials.username);
        return requests.dispatch(response, request);
    }

    public static final class RegisterCredentials {
        public final String username;
        public final String password;
        public final String email;
        public final String token;

        /**
         * For type 0. The token stays null.
         */
        public RegisterCredentials(String username, String password, String email) {
            this.username = username;
            this.password = password;
            this.email = email;
            this.token = null;
        }

        /**
         * For types 1 and 2. The token comes first here, while the other constructor starts with
         * the username. Password and email stay null.
         */
        public RegisterCredentials(String token, String username) {
            this.username = username;
            this.password = null;
            this.email = null;
            this.token = token;
        }
    }
}
