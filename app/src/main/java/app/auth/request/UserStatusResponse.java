/*
 * Reads the integer user_status on an OK reply. userStatus stays -1 otherwise, and a missing key
 * throws JSONException.
 */
package app.auth.request;

import org.json.JSONException;
import org.json.JSONObject;

public class UserStatusResponse extends AuthResponse {
    public int userStatus = -1;

    @Override
    public void parseJson(JSONObject object) throws JSONException {
        super.parseJson(object);

        if (isOk()) {
            userStatus = object.getInt("user_status");
        }
    }
}
