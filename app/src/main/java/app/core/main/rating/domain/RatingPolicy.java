package app.core.main.rating.domain;

public class RatingPolicy {

    public final RatingStore store;
    public final LaunchCounter sessionTracker;

    public RatingPolicy(RatingStore store, LaunchCounter sessionTracker) {
        this.store = store;
        this.sessionTracker = sessionTracker;
    }

    /**
     * Uses the absolute difference, so a last time later than now also counts. A gap exactly equal
     * to the interval returns false, while 5 days apart with fourDaysMillis returns true.
     */
    public final boolean isIntervalElapsed(long currentTimeMillis, long lastRequestTime, long interval) {
        long delta = Math.abs(currentTimeMillis - lastRequestTime);
        return delta > interval;
    }

}
