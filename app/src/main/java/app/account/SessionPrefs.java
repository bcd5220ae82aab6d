/*
 * Keeps in a static int whether the default shared preferences hold a usable login. They are read
 * lazily and only once, and the stored user keys are wiped when the stored login is incomplete.
 * hasLoginSession triggers that read. resetSession wipes the keys and marks the user logged out
 * for the rest of the process.
 */
package app.account;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

public class SessionPrefs {

    // 0 = not yet read, 1 = logged in, 2 = logged out
    public static int state = 0;

    /**
     * apply() writes in the background. Removing a key that is absent has no effect.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void clearUserData(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("user_id");
        editor.remove("login");
        editor.remove("password");
        editor.remove("user_email");
        editor.remove("user_country");
        editor.remove("user_rank");
        editor.remove("user_score");
        editor.remove("user_status");
        editor.remove("user_avatar_url");
        editor.remove("user_logged");
        editor.apply();
    }

    public static boolean hasLoginSession(Context context) {
        loadState(context);
        return state == 1;
    }

    public static synchronized void resetSession(Context context) {
        clearUserData(context);
        state = 2;
    }

    public static void loadState(Context context) {
        // Preferences are read only while state is 0, so changes made after the first read do not
        // alter the cached answer.
        if (state == 0) {
            boolean hasSession = false;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            if (prefs.contains("login") && prefs.contains("password") && prefs.contains("user_id")) {
                hasSession = true;
            }
            boolean loggedIn = prefs.contains("user_logged");
            // A session counts only if login, password, user_id and user_logged all exist, user_id
            // is above 0 and password is a non-null string. For example, a stored user_id of 0
            // clears everything and sets state 2.
            boolean validSession = hasSession &&
                    prefs.getLong("user_id", 0L) > 0L &&
                    prefs.getString("password", null) != null;

            if (!hasSession || !loggedIn || !validSession) {
                clearUserData(context);
                state = 2;
            } else {
                state = 1;
            }
        }
    }
}
