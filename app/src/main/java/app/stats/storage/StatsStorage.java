/*
 * Marker interface with no methods, implemented by SqliteStatsStore.
 */
package app.stats.storage;

public interface StatsStorage {
}
