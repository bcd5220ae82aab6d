/*
 * Looks up users for search. Two different paths are used. getUser goes through the
 * UserProfileManager singleton and builds an avatar link from the returned display name.
 * searchUsers sends a GET to the configured API base and reads a "users" array of plain name
 * strings. Failures surface as ApiException: from the profile response's status code, from the
 * response parser's status check, or from malformed JSON.
 */
package app.core.main.search.data;

import app.core.error.ApiException;
import app.core.request.ApiRequest;
import app.core.request.ApiResponse;
import app.core.request.RequestExecutor;
import app.list.UserProfileManager;
import app.list.UserProfileResponse;
import app.navigation.ActivityNavigator;
import app.feed.data.ApiConfig;
import app.core.main.search.model.User;
import app.core.main.search.model.UserResult;
import app.paging.util.AuthHolder;
import b.b.a.m.k.d.r;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class RemoteUserService implements UserService {

	public final ApiConfig config;
	public final RequestExecutor request;
	public final SearchResponseParser parser;

	public RemoteUserService(ApiConfig config, RequestExecutor request, SearchResponseParser parser) {
		this.config = config;
		this.request = request;
		this.parser = parser;
	}

	@Override
	public User getUser(final String username) throws ApiException {
		// The value in r.b_4 is cast to ActivityNavigator to get the context the profile manager
		// needs.
		ActivityNavigator impl = (ActivityNavigator) r.b_4;
		UserProfileManager manager = UserProfileManager.getInstance(impl.context);

		// Any response that is not OK is converted into an ApiException that carries its status
		// code.
		UserProfileResponse response = manager.requestUserProfile(username, false);

		if (!response.isOk()) {
			throw new ApiException(response.statusCode);
		}

		String avatarUrl = "https://api.photos.example/user_profile/get_user_avatar?username=";
		String userName = response.userProfile.displayName;

		try {
			// The display name, not the username passed in, is URL-encoded, so "a b" becomes "a+b"
			// before the thumbnail flag is appended.
			avatarUrl += URLEncoder.encode(userName, "UTF-8") + "&thumb=1";
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported on Java platforms, so this branch should not run; if it
			// did, the user would have no avatar link.
			avatarUrl = null;
		}

		User user = new User(userName, avatarUrl);
		return user;

	}

	@Override
	public List<UserResult> searchUsers(String query) throws ApiException {
        // baseUrl must end with a slash, because the path is joined to it directly.
        String url = config.baseUrl + "user_profile/search_users";
        ApiRequest r = new ApiRequest(url);
        r.method = "get";
        r.putParam("query", query);

        ApiResponse response = request.execute(r);
        // checkStatus runs before any parsing, so an error status throws before the body is read.
        parser.responseParser.checkStatus(response);
        try {
            JSONArray jsonArray = parser.responseParser.getJsonBody(response).getJSONArray("users");
            List<UserResult> users = new ArrayList<>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                String name = jsonArray.getString(i);
                // Each avatar comes from the name alone; no avatar data is read from the response.
                String avatar = AuthHolder.resolve(name, true);
                users.add(new UserResult(name, avatar));
            }
            return users;
        } catch (JSONException e) {
            // Any malformed or missing "users" entry turns the whole result into this single error
            // code, so no partial list is returned.
            throw new ApiException(3018);
        }
    }
}
