/*
 * On an OK reply, parses the required login_info object through AuthHolder.parseLoginInfo into
 * loginInfo; otherwise loginInfo keeps its empty default. A missing login_info on OK makes
 * getJSONObject throw.
 */
package app.auth.request;

import app.auth.model.LoginInfo;
import app.paging.util.AuthHolder;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginInfoResponse extends AuthResponse {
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
