/*
 * Parses a login reply. When the status is OK, login_info must be present and is turned into
 * loginInfo by AuthHolder; on any other status, the empty LoginInfo stays.
 */
package app.auth.request;

import app.auth.model.LoginInfo;
import app.paging.util.AuthHolder;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponse extends AuthResponse {
    public LoginInfo loginInfo = new LoginInfo();

    @Override
    public void parseJson(JSONObject object) throws JSONException {
        super.parseJson(object);

        if (isOk()) {
            JSONObject loginInfoResult = object.getJSONObject("login_info");
            loginInfo = AuthHolder.parseLoginInfo(loginInfoResult);
        }
    }
}
