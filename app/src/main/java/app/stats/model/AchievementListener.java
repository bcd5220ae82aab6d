/*
 * Marker interface with no methods; Achievement casts its listener to UsageTracker before posting
 * a toast.
 */
package app.stats.model;

public interface AchievementListener {
}
