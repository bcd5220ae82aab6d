package app.auth.session;

import android.content.Context;
import android.content.SharedPreferences;

import app.auth.model.LoginInfo;
import app.auth.model.LoginResult2;

/**
 * The logged-in account kept in private preferences. username holds the user name; authToken is
 * the token sent as access_token.
 */
public class PrefsSession implements LoginResult2 {
    public static final String KEY_USER_ID = "9YIdOOsw9cAeXX3";
    public static final String KEY_USERNAME = "kMXxM9PP7QzmCP5";
    public static final String KEY_AUTH_TOKEN = "0mYN12vMkzvK85G";
    public static final String KEY_REFRESH_TOKEN = "pM7vr1rforyw4rY";
    public static final String KEY_EMAIL = "y5eBxTLXfR3uehO";
    public static final String KEY_HAS_PASSWORD = "86v5cULWHNuYEPP";

    public final Context appContext;
    public final SharedPreferences prefs;

    public String username;
    public String authToken;
    public String refreshToken;
    public String email;
    public long userId;
    public boolean loaded;
    public boolean mustVerifyEmail;

    public PrefsSession(Context appContext, String userAgent, byte[] salt) {
        this.appContext = appContext.getApplicationContext();
        this.prefs = this.appContext.getSharedPreferences(userAgent, Context.MODE_PRIVATE);
        loadState();
    }

    public String getUsername() {
        return username;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Reads the stored account. It counts as loaded only with a user id and a refresh token.
     */
    public synchronized void loadState() {
        userId = prefs.getLong(KEY_USER_ID, 0L);
        username = prefs.getString(KEY_USERNAME, null);
        authToken = prefs.getString(KEY_AUTH_TOKEN, null);
        refreshToken = prefs.getString(KEY_REFRESH_TOKEN, null);
        email = prefs.getString(KEY_EMAIL, null);
        mustVerifyEmail = prefs.getBoolean(KEY_HAS_PASSWORD, false);
        loaded = userId > 0L && refreshToken != null;
    }

    /**
     * Stores the account of a successful login or token refresh. Fields the answer leaves empty
     * keep their stored values.
     */
    public synchronized void saveLoginInfo(LoginInfo info) {
        if (info == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        if (info.userId > 0L) {
            editor.putLong(KEY_USER_ID, info.userId);
        }
        if (info.username != null) {
            editor.putString(KEY_USERNAME, info.username);
        }
        if (info.accessToken != null) {
            editor.putString(KEY_AUTH_TOKEN, info.accessToken);
        }
        if (info.refreshToken != null) {
            editor.putString(KEY_REFRESH_TOKEN, info.refreshToken);
        }
        if (info.email != null) {
            editor.putString(KEY_EMAIL, info.email);
        }
        editor.putBoolean(KEY_HAS_PASSWORD, info.hasPassword);
        editor.commit();
        loadState();
    }

    /** Re-reads the stored account, e.g. after another component changed it. */
    public void refresh() {
        loadState();
    }

    public void clear() {
        synchronized (this) {
            prefs.edit()
                    .remove(KEY_USER_ID)
                    .remove(KEY_USERNAME)
                    .remove(KEY_AUTH_TOKEN)
                    .remove(KEY_REFRESH_TOKEN)
                    .remove(KEY_EMAIL)
                    .remove(KEY_HAS_PASSWORD)
                    .commit();
            loadState();
        }
    }
}
