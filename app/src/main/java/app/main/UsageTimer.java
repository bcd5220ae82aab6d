package app.main;

import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

public class UsageTimer {
    // Minimum pause since the last stop that counts as a new session.
    public static final long SHORT_INTERVAL_MS = TimeUnit.MINUTES.toMillis(5L);

    // Minimum time between two counted app launches.
    public static final long LONG_INTERVAL_MS = TimeUnit.HOURS.toMillis(21L);

    /**
     * Minimum time between two counted app launches. A launch is counted once more time than
     * this has passed since the last counted one.
     */
    public final long interval;
    public final SharedPreferences prefs;
    public long lastActivityTime;

    public UsageTimer(SharedPreferences prefs) {
        this.interval = LONG_INTERVAL_MS;
        this.prefs = prefs;
    }
}
