package app.stats2;

import android.content.Context;
import android.util.Pair;

import java.util.Collection;

import app.stats.model.AchievementListener;
import app.stats.model.StatsContainer;

public interface StatsRepository {

    boolean isActive();

    void refresh();

    void addValue(final StatType type, final int value);

    void setValue(StatType type, int value);

    StatsContainer computeStats(final AchievementListener listener, Collection<Pair<Integer, Float>> levels);

    boolean setEnabled(final boolean enabled);

    StatsContainer fetchStats() throws app.stats.StatsRepository.StatsNotReadyException;

    void reset();

    /**
     * Lazily creates one shared UsageTracker. It is synchronized so concurrent first calls still
     * build only one. Only the first caller's context is used.
     */
    class RepositoryHolder {

        public static StatsRepository instance;

        static synchronized public StatsRepository getInstance(Context context) {

            if (instance == null) {
                instance = new UsageTracker(context);
            }

            return instance;
        }
    }
}
