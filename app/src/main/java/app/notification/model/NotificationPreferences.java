/*
 * Reads notification history from the app's default SharedPreferences, serving both the
 * NotifierConfig and NotificationHistory roles.
 */
package app.notification.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import b.f.m.a0.notify.NotifierConfig;

public class NotificationPreferences implements NotifierConfig, NotificationHistory {
    public SharedPreferences preferences;

    public NotificationPreferences(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Reads one fixed key and returns 0 when nothing has been stored yet.
     */
    @Override
    public long getLastNotificationTime() {
        final String keyLnoUaZAi2JWvrixVe = "lno_uaZAi2JWvrixVe_2";
        return preferences.getLong(keyLnoUaZAi2JWvrixVe, 0);
    }
}
