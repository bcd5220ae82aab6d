/*
 * Result of an avatar update, adding the new avatar URL to base status parsing.
 */
package app.list;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.ConcreteScreen;

public class ProfileAvatarResponse extends ConcreteScreen
{
    public String avatarUrl;

    public ProfileAvatarResponse()
    {
    }

    @Override
    public void parseJson(JSONObject json) throws JSONException
    {
        super.parseJson(json);
        // Runs after base parsing, so avatarUrl stays null on failure or when the field is absent
        // or JSON null.
        if (this.isOk() && !json.isNull("avatar_url"))
        {
            this.avatarUrl = json.optString("avatar_url");
        }
    }
}
