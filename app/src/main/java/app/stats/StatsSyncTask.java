/*
 * Applies a server stats response locally once a sync has finished. It first subtracts the values
 * that were sent from each stat's pending server value. It then writes the server's values and
 * recomputes the affected achievements. Only after that does it schedule the next sync, dispatch
 * event 1001 and queue a usage refresh, so listeners see the updated data.
 */
package app.stats;

import android.util.Pair;

import app.event.EventData;
import app.executor.ExecutorProvider;
import app.stats.model.Achievement;
import app.stats.model.Stat;
import app.stats.model.StatsContainer;
import app.stats.network.StatsResponse;
import app.stats2.UsageTracker;
import app.stats2.UsageTracker.UsageRefreshTask;
import app.core.main.executor.TaskExecutor;
import app.core.main.executor.TaskExecutors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StatsSyncTask implements Runnable {

    public final StatsRepository owner;
    public final StatsContainer stats;
    public final JSONArray sentStats;
    public final List<Pair<Integer, Float>> pairs;
    public final StatsResponse response;

    public StatsSyncTask(StatsRepository owner, StatsContainer stats, JSONArray sentStats,
                         List<Pair<Integer, Float>> pairs, StatsResponse response) {
        this.owner = owner;
        this.stats = stats;
        this.sentStats = sentStats;
        this.pairs = pairs;
        this.response = response;
    }

    @Override
    public void run() {
        subtractSentFromServer(owner, stats, sentStats);
        updateStats(owner, stats, pairs);
        owner.scheduleSync();
        owner.eventQueue.dispatch(new EventData(1001));
        // Requires the owner to also be a UsageTracker, or this cast throws ClassCastException.
        UsageTracker tracker = (UsageTracker) owner;
        TaskExecutor executor = TaskExecutors.instance;
        UsageRefreshTask refreshTask = new UsageRefreshTask(tracker);
        ((ExecutorProvider) executor).executor.execute(refreshTask);
    }

    private void subtractSentFromServer(StatsRepository owner, StatsContainer stats, JSONArray sentStats) {
        try {
            // A malformed item throws JSONException and ends the loop, while items already
            // processed keep their changes.
            for (int i = 0; i < sentStats.length(); i++) {
                JSONObject item = sentStats.getJSONObject(i);
                Stat stat = stats.stats.get(item.getInt("id"));
                if (stat != null) {
                    final int value = item.getInt("value");
                    // Locks the stat so other code synchronizing on it cannot interleave with this
                    // read-modify-write.
                    synchronized (stat) {
                        // Mode 1 accumulates: with a serverValue of 5 and 3 sent, 2 remains and
                        // stays pending, and only exactly 0 clears the flag.
                        if (stat.mode == 1) {
                            stat.serverValue -= value;
                            stat.hasPendingServerData = stat.serverValue != 0;
                        } else if (stat.mode == 2) {
                            // Mode 2 holds a latest value, cleared only if it is unchanged since
                            // sending, so a newer value stays pending.
                            if (stat.serverValue == value) {
                                stat.serverValue = 0;
                                stat.hasPendingServerData = false;
                            }
                        }
                    }
                }
            }
        } catch (JSONException ignored) {
        }
    }

    private void updateStats(StatsRepository owner, StatsContainer stats, List<Pair<Integer, Float>> pairs) {
        // A set makes sure an achievement linked to several updated stats is recomputed only once.
        Set<Achievement> dirtyAchievements = new HashSet<>();
        for (Pair<Integer, Float> pair : pairs) {
            Stat s = stats.stats.get(pair.first);
            if (s != null) {
                s.setRawValue(pair.second);
                dirtyAchievements.addAll(s.achievements);
            }
        }
        for (Achievement achievement : dirtyAchievements) {
            achievement.updateProgress(false);
        }
        // Recorded after all values are applied, in wall-clock milliseconds.
        stats.lastServerUpdate = System.currentTimeMillis();
    }

}
