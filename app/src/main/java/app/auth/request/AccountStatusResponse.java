/*
 * Parses an account-status reply. After the base parse, an OK reply must carry a login_info
 * object, which replaces the empty default LoginInfo. Status 6002 also counts as throttled, in
 * addition to the inherited rule.
 */
package app.auth.request;

import app.auth.model.LoginInfo;
import app.paging.util.AuthHolder;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountStatusResponse extends AuthResponse {
    public LoginInfo loginInfo = new LoginInfo();

    @Override
    public void parseJson(JSONObject object) throws JSONException {
        super.parseJson(object);

        if (isOk()) {
            // getJSONObject throws JSONException if login_info is absent, so an OK reply without
            // it fails the whole parse.
            JSONObject loginInfoResult = object.getJSONObject("login_info");
            loginInfo = AuthHolder.parseLoginInfo(loginInfoResult);
        }
    }

    @Override
    public boolean isThrottled() {
        return super.isThrottled() || statusCode == 6002;
    }
}
