package app.stats2;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import app.account.AccountService;
import app.auth.session.AuthApi;
import app.core.main.executor.TaskExecutors;
import app.event.EventListener;
import app.executor.ExecutorProvider;
import app.stats.model.Achievement;
import app.stats.model.Stat;
import app.stats.model.StatsContainer;
import app.stats.storage.SqliteStatsStore;

/**
 * The app's one stats repository (see StatsRepository.RepositoryHolder). Local changes go through
 * addValue/setValue, which re-check achievements (posting an AwardToast on unlock) and ask for the
 * debounced save; refresh sends the stats to the server; reset records the app being used now
 * (time of day and consecutive days), which is also re-applied after every server answer.
 */
public class UsageTracker extends app.stats.StatsRepository implements StatsRepository {

    public static final long DAY_MILLIS = TimeUnit.DAYS.toMillis(1);

    public boolean enabled = true;

    public UsageTracker(Context context) {
        super(context);
    }

    @Override
    public AuthApi createHeaders() {
        // Runs inside the super constructor: only context is set by then.
        return AccountService.Provider.getInstance(context);
    }

    @Override
    public void register(EventListener eventListener, int eventType) {
        eventQueue.register(eventListener, eventType);
    }

    @Override
    public void unregister(EventListener eventListener, int eventType) {
        eventQueue.unregister(eventListener, eventType);
    }

    @Override
    public void unregisterAll(EventListener eventListener) {
        eventQueue.unregisterAll(eventListener);
    }

    @Override
    public boolean isActive() {
        return enabled;
    }

    /**
     * Returns whether the state changed.
     */
    @Override
    public boolean setEnabled(final boolean enabled) {
        boolean changed = this.enabled != enabled;
        this.enabled = enabled;
        return changed;
    }

    /**
     * Sends the stats to the server on the background executor, when a session is stored (the
     * request needs one). A good answer updates the stats and dispatches event 1001.
     */
    @Override
    public void refresh() {
        ((ExecutorProvider) TaskExecutors.instance).executor.execute(new Runnable() {
            @Override
            public void run() {
                if (createHeaders().hasStoredSession()) {
                    sendStats();
                }
            }
        });
    }

    /**
     * Runs on every activity start: records the usage on the background executor.
     */
    @Override
    public void reset() {
        ((ExecutorProvider) TaskExecutors.instance).executor.execute(new UsageRefreshTask(this));
    }

    @Override
    public void addValue(final StatType type, final int value) {
        if (!enabled) {
            return;
        }
        Stat stat = loadStats().getStat(type.id);
        if (stat != null) {
            changeValue(stat, stat.getEffectiveValue() + value);
        }
    }

    @Override
    public void setValue(StatType type, int value) {
        if (!enabled) {
            return;
        }
        Stat stat = loadStats().getStat(type.id);
        if (stat != null) {
            changeValue(stat, value);
        }
    }

    /**
     * value is in the stat's stored units (percent stats hold value * 100, updateValue takes the
     * fraction). Achievements are re-checked with notifications on.
     */
    public final void changeValue(Stat stat, int value) {
        float f = stat.type == 1 ? value / 100f : value;
        if (stat.updateValue(f, true, true)) {
            dispatchStatEvent(stat.id);
        }
    }

    /**
     * Usage stats: opened between 0:00 and 2:00 or between 6:00 and 8:00, and visits on
     * consecutive days (a day missed starts the run again at 1).
     */
    public void updateUsage() {
        if (!enabled) {
            return;
        }
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        if (hour < 2) {
            setValue(StatType.USE_BETWEEN_12_2, 1);
        } else if (hour >= 6 && hour < 8) {
            setValue(StatType.USE_BETWEEN_6_8, 1);
        }

        long today = (now.getTimeInMillis() + now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET)) / DAY_MILLIS;
        SharedPreferences prefs = context.getSharedPreferences("usage_tracker", 0);
        synchronized (this) {
            long lastDay = prefs.getLong("last_visit_day", -1L);
            if (lastDay == today) {
                return;
            }
            StatsContainer stats = loadStats();
            int consecutive = lastDay == today - 1
                    ? stats.getStat(StatType.CONSECUTIVE_VISITES.id).getEffectiveValue() + 1 : 1;
            setValue(StatType.CONSECUTIVE_VISITES, consecutive);
            if (consecutive > stats.getStat(StatType.MAX_CONSECUTIVE_VISITES.id).getEffectiveValue()) {
                setValue(StatType.MAX_CONSECUTIVE_VISITES, consecutive);
            }
            prefs.edit().putLong("last_visit_day", today).apply();
        }
    }

    /**
     * The debounced save (syncDebouncer): writes every stat and award date in one transaction and
     * the last server update time to the store's preferences.
     */
    public void saveStats() {
        final StatsContainer container = loadStats();
        final SqliteStatsStore store = (SqliteStatsStore) openDatabase();
        if (store == null) {
            return;
        }
        store.runInTransaction(store.new Transaction(true) {
            @Override
            public Object run(SQLiteDatabase db) {
                for (Stat stat : container.stats.values()) {
                    synchronized (stat) {
                        store.saveStat(db, stat);
                    }
                }
                for (Achievement achievement : container.achievements.values()) {
                    store.saveAchievement(db, achievement);
                }
                return Boolean.TRUE;
            }
        });
        store.prefs.edit().putLong("last_server_update", container.lastServerUpdate).apply();
    }

    /**
     * Records the usage; also run after a server answer, which overwrites the local values.
     */
    public static class UsageRefreshTask implements Runnable {

        public final UsageTracker tracker;

        public UsageRefreshTask(UsageTracker tracker) {
            this.tracker = tracker;
        }

        @Override
        public void run() {
            tracker.updateUsage();
        }
    }
}
