/*
 * Response for a profile request. It parses the base status, then reads the "user_profile" object
 * only when that status is OK.
 */
package app.list;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.ConcreteScreen;
import app.util.IntentRouter;

public class UserProfileResponse extends ConcreteScreen {

    public UserProfileData userProfile;

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        super.parseJson(jsonObject);

        if (super.isOk()) {
            userProfile = IntentRouter.parseUserProfile(jsonObject.getJSONObject("user_profile"));
        }
    }

    @Override
    public boolean isOk() {
        // A success status without a parsed profile still counts as a failure, so callers can use
        // userProfile without a null check.
        return super.isOk() && userProfile != null;
    }
}
