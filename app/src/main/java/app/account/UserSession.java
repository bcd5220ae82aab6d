/*
 * Extends PrefsSession so that a login recorded through SessionPrefs counts as loaded and supplies
 * the username. clear() wipes both PrefsSession's own keys and SessionPrefs' user data.
 */
package app.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.auth.session.PrefsSession;

public class UserSession extends PrefsSession {
    public UserSession(Context appContext, String userAgent, byte[] salt) {
        super(appContext, userAgent, salt);
    }

    @Override
    public String getUsername() {
        // While SessionPrefs reports a session, the "login" preference takes precedence over the
        // inherited username field.
        if (SessionPrefs.hasLoginSession(appContext)) {
            return PreferenceManager.getDefaultSharedPreferences(appContext).getString("login", null);
        }
        return username;
    }

    @Override
    public boolean isLoaded() {
        return loaded || SessionPrefs.hasLoginSession(appContext);
    }

    @Override
    public void clear() {
        synchronized (this) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("9YIdOOsw9cAeXX3");
            editor.remove("kMXxM9PP7QzmCP5");
            editor.remove("0mYN12vMkzvK85G");
            editor.remove("pM7vr1rforyw4rY");
            editor.remove("y5eBxTLXfR3uehO");
            editor.remove("86v5cULWHNuYEPP");
            // commit() is synchronous, so the keys are already gone when loadState runs and loaded
            // is reset.
            editor.commit();
            loadState();
            loaded = false;
        }
        // This runs outside the lock and sets SessionPrefs.state to 2, so isLoaded stops reporting
        // a session after clearing.
        SessionPrefs.resetSession(appContext);
    }
}
