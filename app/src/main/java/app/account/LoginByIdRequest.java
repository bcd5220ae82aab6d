/*
 * Builds one form-post task keyed "login_by_id", declares its two parameters and registers it, so
 * that AccountServiceImpl.loginById, which casts its request set to this class, can dispatch a
 * login-by-id request through it.
 */
package app.account;

import app.auth.request.AuthRequests;
import app.auth.session.AuthApi;

import net.rentarex.FormPostTask;
import net.rentarex.Param;
import net.rentarex.RequestTask;

public class LoginByIdRequest extends AuthRequests {

    public LoginByIdRequest(String userAgent, AuthApi api) {
        super(userAgent, api);

        RequestTask request = new FormPostTask(getAppContext(), "login_by_id", name + "login_by_id", 1, true);
        // These names must match the params added in AccountServiceImpl.loginById.
        String[] parameterNames = {"user_id", "encrypted_password"};
        for (String param : parameterNames) {
            request.params.put(param, new Param(param));
        }

        // Registration happens only after the parameter map has been filled in by the loop above.
        registerTask(request);
    }
}
