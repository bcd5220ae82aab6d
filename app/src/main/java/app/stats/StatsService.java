package app.stats;

/**
 * What the stats builder is given to build from; StatsServiceAdapter wraps a UsageTracker as one.
 */
public interface StatsService {
}
