/*
 * Reads the stored launch count for the rating rules from the preferences held by UsageTimer.
 */
package app.core.main.rating.data;

import app.main.UsageTimer;
import app.core.main.rating.domain.LaunchCounter;

public class SharedPrefsLaunchCounter implements LaunchCounter {

    public final UsageTimer prefs;

    public SharedPrefsLaunchCounter(UsageTimer prefs) {
        this.prefs = prefs;
    }

    @Override
    public int getLaunchCount() {
        // A count that was never written reads as 0.
        return prefs.prefs.getInt("avc_0pMP3XXxjZK8HDxL6L8e", 0);
    }

}
