/*
 * Counts launches and sessions in shared preferences by watching activity lifecycle callbacks.
 * startedCount tracks how many activities are started: its move from 0 to 1 marks the app coming
 * to the foreground, and its return to 0 marks it leaving. On the foreground it bumps a launch
 * counter at most once per UsageTimer interval and a session counter when the last stop is more
 * than SHORT_INTERVAL_MS away; on leaving it stores the stop time that the next session check
 * reads.
 */
package app.main;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.pelrano.memedroid.framework.App;

public class ActivityUsageTracker implements Application.ActivityLifecycleCallbacks {
    public int startedCount;

    public ActivityUsageTracker() {}

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {}

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        // Only the first started activity counts, so moving between activities of a running app
        // counts nothing.
        if (startedCount == 1) {
            UsageTimer timer = App.instance.mainSubcomponent;

            // Count a launch when the last counted one is older than the interval
            long lastLaunch = timer.prefs.getLong("avc_UgeMTcc4YOEK4I132h12", -1L);
            long now = System.currentTimeMillis();
            // A negative stored time means no launch yet. Example with the 21-hour interval: a
            // launch 22 hours after the last counted one is counted, one 20 hours after is not.
            if (lastLaunch < 0L || now - timer.interval > lastLaunch) {
                timer.prefs.edit().putLong("avc_UgeMTcc4YOEK4I132h12", now).apply();
                int launches = timer.prefs.getInt("avc_aU1qN6SxPXrsDYHB0QLv", 0) + 1;
                timer.prefs.edit().putInt("avc_aU1qN6SxPXrsDYHB0QLv", launches).apply();
            }

            // Count a session when the app was stopped long enough
            long lastStopped = timer.prefs.getLong("avc_GjFpeisXCfs2GMVY54tW", 0L);
            long startTime = System.currentTimeMillis();
            // Math.abs also counts a stop time lying in the future, and the default of 0 when no
            // stop was stored makes any current time pass.
            if (Math.abs(startTime - lastStopped) > UsageTimer.SHORT_INTERVAL_MS) {
                timer.lastActivityTime = startTime;
                int sessions = timer.prefs.getInt("avc_0pMP3XXxjZK8HDxL6L8e", 0) + 1;
                timer.prefs.edit().putInt("avc_0pMP3XXxjZK8HDxL6L8e", sessions).apply();
                // The first-session timestamp is written once and never overwritten.
                if (!timer.prefs.contains("avc_OkIkuJujnL_HJgTf245s")) {
                    timer.prefs.edit().putLong("avc_OkIkuJujnL_HJgTf245s", System.currentTimeMillis()).apply();
                }
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {
        // Must stay balanced with onActivityStarted; the stop time is stored only when the last
        // started activity stops.
        --startedCount;
        if (startedCount == 0) {
            // Remember when the last activity was stopped
            UsageTimer timer = App.instance.mainSubcomponent;
            timer.prefs.edit().putLong("avc_GjFpeisXCfs2GMVY54tW", System.currentTimeMillis())
                    .apply();

        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}
}
