/*
 * Keeps the signed-in user's own profile, fetching it from the profile API and caching it as one
 * JSON string in shared preferences. fetchUserProfile decides between that cache and a network
 * request and saves each successful fetch. Follow events and avatar uploads edit the cached copy
 * in place through getCachedProfile followed by saveCachedProfile. A successful avatar upload also
 * purges this user's stored profile responses from the room_info table and notifies the observers
 * set on the main thread. Closing the session deletes the cached JSON.
 */
package app.list;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Pair;

import app.account.UserSession;
import app.core.main.executor.TaskExecutors;
import app.database.RefCountedDatabase;
import app.encoding.IdEncoder;
import app.executor.ExecutorProvider;
import app.util.IntentRouter;
import b.f.m.s0.pipeline.PageListener;
import app.subscriptions.model.SubscriptionUser;
import app.ui2.ListenerView;
import app.uri.CacheDirs;
import app.uri.UriFileCopier;
import cache.store.DatabaseCache;
import cache.store.Store;
import image.compress.ImageCompressor;
import net.rentarex.CachedPostTask;
import net.rentarex.Request;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileManager extends ListenerView implements UserProfileObserver, PageListener
{
    /**
     * Listeners notified by ProfileObserversNotifier, which locks on this set while iterating it.
     */
    public final Set<ProfileChangeListener> observers = new HashSet<>();
    public final UserProfileApi api;
    public final PreferencesBase preferences;
    /**
     * Elapsed-realtime stamp of the last successful network fetch, stored 120000 ms ahead of that
     * moment; 0 means no fetch yet in this process.
     */
    public long lastFetchTime;

    public static UserProfileManager instance;

    /**
     * One manager per process, created on first use with the application context.
     */
    public static synchronized UserProfileManager getInstance(Context context)
    {
        if (instance == null) {
            instance = new UserProfileManager(context.getApplicationContext());
        }
        return instance;
    }

    public UserProfileManager(Context context)
    {
        super(context);
        this.preferences = new PreferencesBase(context);
        this.api = new UserProfileApi("https://appv2.example/user_profile/", getSession());
    }

    @Override
    public void onRemoved(final SubscriptionUser user)
    {
        // The read-modify-write of the cached profile runs on the background executor, and each
        // save ends in a synchronous commit.
        Runnable fetch = new Runnable()
        {
            @Override
            public void run()
            {
                UserProfileData cachedProfile = getCachedProfile();
                if(cachedProfile != null)
                {
                    // Clamped so a removal seen while the cached count is already 0 stores 0
                    // rather than -1.
                    cachedProfile.followingCount--;
                    if(cachedProfile.followingCount < 0)
                    {
                        cachedProfile.followingCount = 0;
                    }
                    saveCachedProfile(cachedProfile);
                }
            }
        };
        ((ExecutorProvider) TaskExecutors.mainExecutor).backgroundExecutor.execute(fetch);
    }

    @Override
    public void onAdded(final SubscriptionUser user)
    {
        Runnable fetch = new Runnable()
        {
            @Override
            public void run()
            {
                UserProfileData cachedProfile = getCachedProfile();
                if(cachedProfile != null)
                {
                    // No upper bound is applied. Without a stored profile the event is ignored,
                    // the same as in onRemoved.
                    cachedProfile.followingCount++;
                    saveCachedProfile(cachedProfile);
                }
            }
        };
        ((ExecutorProvider) TaskExecutors.mainExecutor).backgroundExecutor.execute(fetch);
    }

    @Override
    public void onSessionClosed()
    {
        // Removes only the cached profile JSON and leaves lastFetchTime unchanged.
        preferences.getPreferences().edit().remove("OlK(j7gXvgDlJKtfbKdgE__").commit();
    }

    /**
     * A null avatarPath removes the avatar; otherwise the image at that URI string is copied,
     * compressed and sent. Local failures set the status directly and return before any request is
     * made.
     */
    public final ProfileAvatarResponse uploadAvatar(String avatarPath)
    {
        ProfileAvatarResponse response = new ProfileAvatarResponse();
        File temp = null;
        String avatarUrl = null;
        if (avatarPath != null)
        {
            try
            {
                temp = new UriFileCopier(this.appContext).copyToTempFile(Uri.parse(avatarPath), "temp");
            }
            catch (IOException e)
            {
                // A copy failure ends the upload with status 8008, and no temp file exists yet.
                response.statusCode = 8008;
                return response;
            }

            ImageCompressor compressor = new ImageCompressor();
            ImageCompressor.CompressOptions options = new ImageCompressor.CompressOptions();
            // Upload limits: 1024 as the size bound, 1048576 bytes (1 MiB) for the file and an
            // aspect ratio of at most 4.
            options.maxSize = 1024;
            options.maxFileBytes = 1048576L;
            options.maxAspectRatio = 4.0F;
            options.fileSource = new ImageCompressor.CompressOptions.FileSource()
            {
                @Override
                public File createFile() throws IOException
                {
                    // The compressor's output location comes from the app temp directory given by
                    // CacheDirs.
                    return CacheDirs.getTempDir(UserProfileManager.this.appContext);
                }
            };

            try
            {
                avatarUrl = compressor.compress(temp, options).getAbsolutePath();
            }
            catch (ImageCompressor.CompressException compressException)
            {
                // Maps compressor failure codes to statuses: 3 gives 9014, 4 and 6 give 9015, and
                // 1 or any unlisted code gives 9011. The copied temp file is deleted before
                // returning.
                switch(compressException.code)
                {
                    case 1:
                    default:
                        response.statusCode = 9011;
                        break;
                    case 3:
                        response.statusCode = 9014;
                        break;
                    case 4:
                        response.statusCode = 9015;
                        break;
                    case 6:
                        response.statusCode = 9015;
                }

                temp.delete();
                return response;
            }
        }

        // 1 removes the current avatar, 2 replaces it with the uploaded file
        int avatarAction = avatarUrl == null ? 1 : 2;
        Request request = new Request("update_user_avatar", 1);
        if (avatarUrl != null)
        {
            request.addParam("avatar", avatarUrl);
        }
        // The action number (1 or 2) is passed through IdEncoder.encode for both the remove and
        // the replace case.
        request.addParam("avatar_control", IdEncoder.encode(avatarAction));
        // sendRequest fills this same response object, so its status and avatarUrl come from the
        // server reply.
        api.sendRequest(response, request);
        // Only the copied temp file is deleted here; it exists only when a path was given.
        if (temp != null)
        {
            temp.delete();
        }

        if (response.isOk())
        {
            // On success, this user's stored profile responses are purged from room_info first.
            // The preferences copy then takes the server's avatar URL, and listeners are notified
            // on the main thread.
            clearRoomInfo();
            final UserProfileData cachedProfile = getCachedProfile();
            if(cachedProfile != null)
            {
                cachedProfile.avatarUrl = response.avatarUrl;
                saveCachedProfile(cachedProfile);
            }
            ((ExecutorProvider) TaskExecutors.mainExecutor).mainHandler.post(new ProfileObserversNotifier(this));
        }

        return response;
    }

    /**
     * Does nothing when the profile request has no cache config; otherwise its store is used as a
     * DatabaseCache.
     */
    public final void clearRoomInfo()
    {
        UserSession session = (UserSession) getSession().getSession();
        String username = session.getUsername();
        CachedPostTask profileRequest = api.profileRequest;
        CachedPostTask.CacheConfig cacheConfig = profileRequest.cacheConfig;
        if (cacheConfig != null)
        {
            Store<String, String> store = cacheConfig.store;
            String key = profileRequest.buildKeyPair("username", username);
            RefCountedDatabase database = (DatabaseCache) store;
            // Drops every cached profile response whose key contains this user
            String pattern = "%" + key + "%";
            // The key pair for username is wrapped in % and bound as the LIKE argument, so it
            // matches anywhere inside a row key; any % or _ inside the key also acts as a
            // wildcard.
            database.getDatabase().delete("room_info", "key like ?", new String[]{pattern});
            database.close();
        }
    }

    /**
     * Returns the current user's profile: the cache first when allowed, then the network, then the
     * cache again as a fallback when the network fails.
     */
    public UserProfileResponse fetchUserProfile(boolean isRefresh)
    {
        UserProfileResponse response = new UserProfileResponse();
        UserSession session = (UserSession) getSession().getSession();
        String username = session.getUsername();
        if (session.isLoaded() && username != null)
        {
            UserProfileResponse cachedResponse;
            // A refresh only uses the stored profile while the last fetch is recent
            if (!isRefresh || (this.lastFetchTime != 0L && Math.abs(this.lastFetchTime - SystemClock.elapsedRealtime()) < 120000L))
            {
                // Because lastFetchTime is stored 120000 ms ahead, the difference stays under
                // 120000 until 240000 ms after a fetch. For example, a fetch at 1000000 stores
                // 1120000; a refresh at 1200000 differs by 80000 and uses the cache, while one at
                // 1300000 differs by 180000 and goes to the network.
                cachedResponse = this.loadCachedProfile(username);
                if (cachedResponse.isOk())
                {
                    return cachedResponse;
                }
            }

            // The network result reuses cachedResponse, so the final return hands back the network
            // failure when the cache fallback also misses.
            cachedResponse = this.requestUserProfile(username, false);
            if (cachedResponse.isOk())
            {
                this.saveCachedProfile(cachedResponse.userProfile);
                // Stored 120000 ms past now, which sets the refresh window checked before the
                // cache lookup.
                this.lastFetchTime = SystemClock.elapsedRealtime() + 120000L;
            }
            else
            {
                response = this.loadCachedProfile(username);
                if (response.isOk())
                {
                    return response;
                }
            }

            return cachedResponse;
        }
        else
        {
            // Without a loaded session or a username, neither the cache nor the network is
            // touched; the status is 7004.
            response.statusCode = 7004;
            return response;
        }
    }

    public final UserProfileResponse loadCachedProfile(String username)
    {
        UserProfileResponse response = new UserProfileResponse();
        UserProfileData data = getCachedProfile();
        // Hits only when a stored profile exists and its name equals the username ignoring case,
        // so a profile cached for another account is not returned. On a miss the response keeps
        // its default status.
        if(data != null && username.equalsIgnoreCase(data.displayName))
        {
            response.userProfile = data;
            response.statusCode = 0;
        }
        return response;
    }

    public final UserProfileData getCachedProfile()
    {
        SharedPreferences sp = preferences.getPreferences();
        String json = sp.getString("OlK(j7gXvgDlJKtfbKdgE__", null);
        if(json != null)
        {
            try
            {
                // IntentRouter.fromJson builds the profile from the stored object; a parse failure
                // below yields null.
                return IntentRouter.fromJson(new JSONObject(json));
            }
            catch(JSONException e)
            {
                // An unreadable stored profile counts as missing
            }
        }

        return null;
    }

    /**
     * Writes the profile as JSON with fixed keys, with levelHistory as an array of id/value
     * objects that is empty when the list is null. A JSONException is only printed, and whatever
     * was put before it is still saved with a synchronous commit.
     */
    public final void saveCachedProfile(UserProfileData profile)
    {
        JSONObject object = new JSONObject();
        try
        {
            object.put("username", profile.displayName);
            object.put("status", profile.statusText);
            object.put("country", profile.countryCode);
            object.put("moderator", profile.isLevelComplete());
            object.put("avatar_url", profile.avatarUrl);
            object.put("score", profile.currentPoints);
            object.put("rank_position", profile.rank);
            object.put("min_score_to_moderate", profile.nextLevelPoints);
            object.put("is_followed", profile.following);
            object.put("followed_count", profile.followingCount);
            object.put("followers_count", profile.followersCount);
            object.put("uploads_count", profile.feedType);
            JSONArray array = new JSONArray();
            List<Pair<Integer, Float>> stats = profile.levelHistory;
            if (stats != null)
            {
                for (Pair<Integer, Float> pair : stats)
                {
                    JSONObject stat = new JSONObject();
                    stat.put("id", pair.first);
                    stat.put("value", pair.second);
                    array.put(stat);
                }
            }
            object.put("stats", array);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String json = object.toString();
        preferences.getPreferences().edit().putString("OlK(j7gXvgDlJKtfbKdgE__", json).commit();
    }

    public UserProfileResponse requestUserProfile(String username, boolean includeStats)
    {
        UserProfileResponse response = new UserProfileResponse();
        Request request = new Request("get_user_profile", 2);
        request.addParam("username", username);
        // The flag is sent as 1 or 0; fetchUserProfile always requests without stats.
        request.addParam("include_stats", includeStats ? 1 : 0);
        api.sendRequest(response, request);
        return response;
    }
}
