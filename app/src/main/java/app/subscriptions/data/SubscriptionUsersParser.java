/*
 * Turns a subscription users response into a UserPage. parse uses the response's already-parsed
 * JSON object when there is one, otherwise parses the raw body, and maps any JSON error to
 * ApiException 3018. parseUsers reads the users array and the total count, and builds one
 * SubscriptionUserImpl for each entry that has a username.
 */
package app.subscriptions.data;

import app.core.error.ApiException;
import app.core.request.ApiResponse;
import app.subscriptions.model.SubscriptionUser;
import app.subscriptions.model.SubscriptionUserImpl;
import app.subscriptions.model.UserPage;
import app.core.main.labels.model.TagLabel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class SubscriptionUsersParser {


   public UserPage parse(ApiResponse response) throws ApiException {
      try {
         JSONObject root = response.json instanceof JSONObject
                 ? (JSONObject) response.json : new JSONObject(response.body);
         return parseUsers(root);
      } catch (JSONException e) {
         e.printStackTrace();
         // error code for an unparsable response
         throw new ApiException(3018);
      }
   }

   public final UserPage parseUsers(JSONObject root) throws JSONException {
      // The users array is required: without it getJSONArray throws and parse reports the error
      // code above. A missing total_count just reads as 0.
      JSONArray usersJson = root.getJSONArray("users");
      ArrayList<SubscriptionUser> users = new ArrayList<>();
      int totalCount = root.optInt("total_count");
      for (int i = 0; i < usersJson.length(); i++) {
         JSONObject userJson = usersJson.getJSONObject(i);
         SubscriptionUserImpl user = new SubscriptionUserImpl();
         // Entries whose username is null, missing or empty are dropped, so the page can hold
         // fewer users than the array has.
         String name = userJson.isNull("username") ? null : userJson.optString("username");
         if (name == null || name.length() == 0) {
            user = null;
         } else {
            user.username = name;
            // The id is the lowercased username, so "Bob" gets the id "bob".
            user.id = name.toLowerCase();
            user.avatar = new TagLabel(userJson.isNull("avatar_url") ?
                    null : userJson.getString("avatar_url"));
            user.country = userJson.isNull("country") ?
                    null : userJson.getString("country");
            // Defaults for absent fields: following is true and both counts are -1, while a
            // missing avatar_url or country becomes null.
            user.following = userJson.optBoolean("is_followed", true);
            user.followersCount = userJson.optInt("followers_count", -1);
            user.uploadsCount = userJson.optInt("uploads_count", -1);
         }

         if (user != null) {
            users.add(user);
         }
      }
      return new UserPage(users, totalCount);
   }
}
