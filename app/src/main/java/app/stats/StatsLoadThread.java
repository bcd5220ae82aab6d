/*
 * Background thread that recomputes the progress of every achievement in a stats container.
 */
package app.stats;

import android.os.Process;

import app.stats.model.Achievement;
import app.stats.model.StatsContainer;

public class StatsLoadThread extends Thread {

    public final StatsContainer stats;

    public StatsLoadThread(StatsRepository owner, StatsContainer stats) {
        this.stats = stats;
    }

    @Override
    public void run() {
        // Lowers the thread's priority so this recomputation does not compete with the UI thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        if (stats != null) {
            for (Achievement a : stats.achievements.values()) {
                a.updateProgress(false);
            }
        }
    }
}
