/*
 * Declares the user-profile web-service calls on an authenticated client: a cached profile fetch,
 * form posts for reporting a profile and updating the status, and a multipart avatar upload. Each
 * request gets its named params and is then registered. UserProfileManager later sends Request
 * objects under these same names and reads profileRequest's cache config.
 */
package app.list;

import java.util.ArrayList;

import app.auth.session.AuthApi;
import app.main.AuthenticatedClient;
import app.webcache.WebServicesCache;
import net.rentarex.CachedPostTask;
import net.rentarex.FileParam;
import net.rentarex.FormPostTask;
import net.rentarex.MultipartTask;
import net.rentarex.Param;
import net.rentarex.RequestTask;

/**
 * Registers the profile, report, status and avatar requests under the base URL.
 */
public class UserProfileApi extends AuthenticatedClient {
    /**
     * Kept as a field because clearRoomInfo reads its cache config and builds cache keys from it.
     */
    public CachedPostTask profileRequest;

    public UserProfileApi(String urlPrefix, AuthApi sessionProvider) {
        super(urlPrefix, sessionProvider);
        // clearRoomInfo deletes cache rows by matching the formatted username param, so username
        // has to stay in this list.
        ArrayList<String> cacheableParams = new ArrayList<>();
        cacheableParams.add("username");
        cacheableParams.add("include_stats");
        cacheableParams.add("access_token");
        // Responses are cached in WebServicesCache. 120000L is the same span that fetchUserProfile
        // uses as its freshness window.
        CachedPostTask.CacheConfig cacheConfig = new CachedPostTask.CacheConfig(WebServicesCache.getInstance(getAppContext()), cacheableParams, 120000L);
        this.profileRequest = new CachedPostTask(getAppContext(), "get_user_profile", name + "get_user_profile", false, cacheConfig);
        this.profileRequest.params.put("username", new Param("username"));
        registerTask(this.profileRequest);
        RequestTask reportRequest = new FormPostTask(getAppContext(), "report_user_profile", name + "report_user_profile", 1, false);
        reportRequest.params.put("username", new Param("username"));
        reportRequest.params.put("reason", new Param("reason"));
        reportRequest.params.put("user_comments", new Param("user_comments"));
        registerTask(reportRequest);
        RequestTask statusRequest = new FormPostTask(getAppContext(), "update_user_status", name + "update_user_status", 1, false);
        // Only the status and avatar params pass true as a second argument. The other params use
        // the one-argument form.
        statusRequest.params.put("status", new Param("status", true));
        registerTask(statusRequest);
        // The avatar goes out as a multipart file upload.
        RequestTask avatarRequest = new MultipartTask(getAppContext(), "update_user_avatar", name + "update_user_avatar", false);
        avatarRequest.params.put("avatar", new FileParam("avatar", true));
        registerTask(avatarRequest);
    }
}
