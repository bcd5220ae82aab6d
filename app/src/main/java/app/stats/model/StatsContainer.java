/*
 * Keeps stats and achievements keyed by id in insertion order, plus the time of the last server
 * update, where 0 marks a container that has never been synced.
 */
package app.stats.model;

import java.util.LinkedHashMap;

public class StatsContainer {

    public final LinkedHashMap<Integer, Stat> stats;
    public final LinkedHashMap<Integer, Achievement> achievements;
    public long lastServerUpdate;

    public StatsContainer() {
        stats = new LinkedHashMap<>();
        achievements = new LinkedHashMap<>();
        lastServerUpdate = 0L;
    }

    public Stat getStat(int statId) {
        return stats.get(statId);
    }

    public boolean isNeverSynced() {
        return lastServerUpdate == 0L;
    }

}
