/*
 * Exposes a UsageTracker as a StatsService by keeping it in a final field.
 */
package app.stats2;

import app.stats.StatsService;

public class StatsServiceAdapter implements StatsService {

    public final UsageTracker service;

    public StatsServiceAdapter(final UsageTracker service) {
        this.service = service;
    }
}
