/*
 * Keeps the app's stats in one container that is built on first use, filled from a process-wide
 * SQLite store and merged with the stats server's answers. loadStats is the gate most other
 * methods go through, and it holds this object's monitor while it builds, so every caller gets the
 * same container. sendStats posts the stats that have pending values and applies the answer under
 * cacheLock. dispatchStatEvent queues an event and asks syncDebouncer for a debounced save. The
 * casts to UsageTracker in the save, loadStats and computeStats mean a concrete subclass that is
 * not a UsageTracker fails with ClassCastException.
 */
package app.stats;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Pair;

import app.auth.session.AuthApi;
import app.event.EventData;
import app.event.EventDispatcher;
import app.event.EventRegistry;
import app.lock.SeedLock;
import app.ratelimit.SyncScheduler;
import app.stats.model.Achievement;
import app.stats.model.AchievementListener;
import app.stats.model.Stat;
import app.stats.model.StatsContainer;
import app.stats.network.SendStatsRequest;
import app.stats.network.StatsResponse;
import app.stats.storage.SqliteStatsStore;
import app.stats.storage.StatsStorage;
import app.stats2.StatsBuilder;
import app.stats2.StatsServiceAdapter;
import app.stats2.UsageTracker;
import b.b.a.m.k.d.r;
import net.rentarex.DefaultResponse;
import net.rentarex.Request;
import net.rentarex.RequestDispatcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public abstract class StatsRepository implements EventRegistry, AchievementListener {

    public final EventDispatcher eventQueue = new EventDispatcher();
    /**
     * Minimum interval and default delay are both 2000 ms; sync runs saveStats on the scheduler's
     * single worker thread, never on the main thread.
     */
    public final SyncScheduler syncDebouncer = new SyncScheduler(2000L, 2000L) {
        @Override
        public void sync() {
            ((UsageTracker) StatsRepository.this).saveStats();
        }
    };
    public final SendStatsRequest client;
    public final Context context;
    /**
     * sendStats reads randomSalt before its request and applies the answer only if the salt is the
     * same afterwards.
     */
    public final SeedLock cacheLock = new SeedLock();
    public StatsContainer stats;

    public StatsRepository(Context context) {
        this.context = context.getApplicationContext();
        this.client = new SendStatsRequest(
                "https://appv2.example/stats/",
                createHeaders()
        );
    }

    /**
     * Throws when there is no container or it has never been synced, so callers only ever see
     * stats with synced data.
     */
    public StatsContainer fetchStats()
            throws StatsNotReadyException {
        StatsContainer stats = loadStats();
        if (stats == null || stats.isNeverSynced()) {
            throw new StatsNotReadyException();
        }
        return stats;
    }

    /**
     * While a save is already scheduled, further calls do nothing and fold into it.
     */
    public final void scheduleSync() {
        SyncScheduler scheduler = this.syncDebouncer;
        synchronized (scheduler.lock) {
            if (!scheduler.scheduled) {
                scheduler.scheduled = true;
                // Wait out what is left of the minimum interval, else use the default delay
                long delay;
                // Example: lastRunAt 0 gives delay 0 and then the 2000 ms default; a last run 500
                // ms ago gives 2000 - 500 = 1500 ms; a run 3000 ms ago gives -1000, clamped to 0,
                // then the default 2000 ms.
                if (scheduler.lastRunAt == 0L
                        || (delay = scheduler.minInterval - (SystemClock.elapsedRealtime() - scheduler.lastRunAt)) < 0L) {
                    delay = 0L;
                }
                if (delay == 0L) {
                    delay = scheduler.defaultDelay;
                }
                // With defaultDelay 2000 the delay is always positive here, so post is reached
                // only when defaultDelay is zero or below.
                if (delay <= 0L) {
                    SyncScheduler.mainHandler.post(scheduler.task);
                } else {
                    SyncScheduler.mainHandler.postDelayed(scheduler.task, delay);
                }
            }
        }
    }

    /**
     * position is used as a key into the stats map, not as a list index.
     */
    public Stat getStatAt(int position)
            throws StatsNotReadyException {
        StatsContainer stats = loadStats();
        if (stats.isNeverSynced()) {
            throw new StatsNotReadyException();
        }
        return stats.stats.get(position);
    }

    /**
     * The store is shared by the whole process and created under the class lock; if its
     * constructor throws, null is returned and the next call tries to create it again.
     */
    public final StatsStorage openDatabase() {
        Context context = this.context;
        SqliteStatsStore store;
        synchronized (SqliteStatsStore.class) {
            if (SqliteStatsStore.instance == null) {
                try {
                    SqliteStatsStore.instance = new SqliteStatsStore(context, "nvg_stats.db");
                } catch (Exception e) {
                    SqliteStatsStore.instance = null;
                }
            }
            store = SqliteStatsStore.instance;
        }
        return store;
    }

    /**
     * The first call builds the container with this object as listener, stores it in stats, loads
     * the saved rows into it and then runs StatsLoadThread inline, all while holding the monitor.
     */
    public final StatsContainer loadStats() {
        synchronized (this) {
            if (stats == null) {
                UsageTracker tracker = (UsageTracker) this;
                StatsServiceAdapter adapter = new StatsServiceAdapter(tracker);
                StatsBuilder statsFactory = new StatsBuilder(adapter);
                StatsContainer container = new StatsContainer();
                statsFactory.build(container, this);
                stats = container;
                StatsStorage db = openDatabase();
                ((SqliteStatsStore) db).load(stats);
                // run() is called directly, so this work happens on the calling thread inside the
                // lock, not on a new thread.
                new StatsLoadThread(this, stats).run();
            }
            return stats;
        }
    }

    /**
     * The save is scheduled before the event (type 1000, extra "id") is dispatched, so every stat
     * event leads to a save within the debounce window.
     */
    public final void dispatchStatEvent(final int id) {
        scheduleSync();
        EventData event = new EventData(1000);
        if (event.extras == null) {
            event.extras = new Bundle();
        }
        event.extras.putInt("id", id);
        eventQueue.dispatch(event);
    }

    /**
     * Returns true only for an OK server answer; 8008 is used for a missing container or a JSON
     * error, and 8006 when the check on context fails.
     */
    public boolean sendStats() {
        StatsContainer stats = loadStats();
        DefaultResponse response;
        if (stats == null) {
            response = new DefaultResponse();
            response.statusCode = 8008;
        } else {
            final int randomSalt = cacheLock.randomSalt;
            if (r.I(context)) {
                try {
                    JSONArray sent = new JSONArray();
                    for (Stat stat : stats.stats.values()) {
                        // Only stats with a non-zero mode and pending server data are sent, each
                        // as its serverValue; for example id 5 with serverValue 12 becomes
                        // {"id":5,"value":12}.
                        final boolean trackable = stat.mode != 0;
                        if (trackable && stat.hasPendingServerData) {
                            final int value = stat.serverValue;
                            JSONObject item = new JSONObject();
                            item.put("id", stat.id);
                            item.put("value", value);
                            sent.put(item);
                        }
                    }
                    RequestDispatcher dispatcher = this.client;
                    StatsResponse emptyResponse = new StatsResponse();
                    String statsJson = sent.toString();
                    Request request = new Request("send_stats", 1);
                    if (statsJson != null) {
                        request.addParam("stats", statsJson);
                    }
                    StatsResponse statsResponse = dispatcher.dispatch(emptyResponse, request);
                    if (statsResponse.isOk()) {
                        List<Pair<Integer, Float>> serverStats = statsResponse.stats;
                        SeedLock lock = cacheLock;
                        // If the salt changed while the request was running, the answer is
                        // dropped, but the method still returns true because the response was OK.
                        StatsSyncTask task = new StatsSyncTask(this, stats, sent, serverStats, statsResponse);
                        lock.lock.readLock().lock();
                        try {
                            // Apply the answer only while the lock's seed is unchanged
                            if (lock.randomSalt == randomSalt) {
                                task.run();
                            }
                        } finally {
                            lock.releaseReadLock();
                        }
                    }
                    response = statsResponse;
                } catch (JSONException e) {
                    response = new StatsResponse();
                    response.statusCode = 8008;
                }
            } else {
                response = new StatsResponse();
                response.statusCode = 8006;
            }
        }
        return response.isOk();
    }

    /**
     * Builds a fresh container with no listener, so this container is not touched. With null
     * serverStats it is returned as built. Example: built ids {1,2,3} and server pairs
     * (1,4.0),(7,2.0) give stat 1 set to 4.0, id 7 ignored, and stats 2 and 3 removed.
     */
    public StatsContainer computeStats(AchievementListener achievementListener,
                                       Collection<Pair<Integer, Float>> serverStats) {
        UsageTracker tracker = (UsageTracker) this;
        StatsServiceAdapter adapter = new StatsServiceAdapter(tracker);
        StatsBuilder statsFactory = new StatsBuilder(adapter);
        StatsContainer out = new StatsContainer();
        statsFactory.build(out, null);
        if (serverStats != null) {
            ArrayList<Integer> servicesUpdated = new ArrayList<>(serverStats.size());
            for (Pair<Integer, Float> pair : serverStats) {
                Stat stat = out.getStat(pair.first);
                if (stat != null) {
                    // Both flags are false here, so values are set without the side effects the
                    // flags would enable; achievements are recomputed once at the end.
                    stat.updateValue(pair.second, false, false);
                    servicesUpdated.add(pair.first);
                }
            }
            // Drop the stats the server did not send, with their achievements
            for (Integer serviceId : new HashSet<>(out.stats.keySet())) {
                if (servicesUpdated.contains(serviceId)) {
                    continue;
                }
                Stat stat = out.stats.get(serviceId);
                // A removed stat's achievements are dropped from the container's achievement map
                // by id, so no achievement outlives its stat.
                for (Achievement a : stat.achievements) {
                    out.achievements.remove(a.id);
                }
                out.stats.remove(stat.id);
            }
            // Achievements are recomputed only after pruning, so only stats the server sent are
            // counted.
            for (Stat stat : out.stats.values()) {
                stat.updateAchievements(false);
            }
        }
        return out;
    }

    /**
     * Called from the constructor, so a subclass's version runs before that subclass's own fields
     * are initialised.
     */
    public abstract AuthApi createHeaders();

    /**
     * Thrown by fetchStats and getStatAt when the container has never been synced.
     */
    public static class StatsNotReadyException extends Exception {
        private static final long serialVersionUID = 1L;
    }
}
