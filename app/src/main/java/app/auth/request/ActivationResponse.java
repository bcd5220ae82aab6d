/*
 * Parses an activation reply. On OK it sets requireActivation when require_activation is above
 * zero, with a missing key counting as 0. It also passes any login_info object to
 * AuthHolder.parseLoginInfo and discards the returned value.
 */
package app.auth.request;

import app.paging.util.AuthHolder;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivationResponse extends AuthResponse {
    public boolean requireActivation;
    public boolean pendingReview;
    public boolean loggedIn;

    @Override
    public void parseJson(JSONObject object) throws JSONException {
        super.parseJson(object);

        if (isOk()) {
            requireActivation = object.optInt("require_activation", 0) > 0;

            if (object.has("login_info")) {
                JSONObject loginInfo = object.getJSONObject("login_info");
                AuthHolder.parseLoginInfo(loginInfo);
            }
        }
    }

    @Override
    public boolean isSessionInvalid() {
        // Replaces the inherited check entirely, so only status 10002 marks the session invalid
        // here.
        return statusCode == 10002;
    }
}
