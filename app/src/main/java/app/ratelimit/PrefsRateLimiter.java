package app.ratelimit;

import android.content.SharedPreferences;

/**
 * RateLimiter on the wall clock whose last time is kept in preferences under the given key, so
 * the interval holds across restarts. isDue takes the slot; markDone(false) gives it back.
 */
public class PrefsRateLimiter extends RateLimiter {

    public final SharedPreferences prefs;
    public final String key;

    public PrefsRateLimiter(long intervalMillis, SharedPreferences prefs, String key) {
        super(intervalMillis);
        this.prefs = prefs;
        this.key = key;
        this.lastTime = prefs.getLong(key, -1L);
    }

    @Override
    public long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public boolean isDue() {
        return tryAcquire();
    }

    public void markDone(boolean success) {
        release(success);
        prefs.edit().putLong(key, getLastTime()).apply();
    }
}
