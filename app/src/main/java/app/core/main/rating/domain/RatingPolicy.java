package app.core.main.rating.domain;

import b.f.m.rating.RateAppDelays;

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

    /**
     * Whether the gallery carries the rate-app page: not while the user has rated or asked not to
     * be asked again, nor without the store (Play services); only once the app has been installed
     * for more than five days and launched first more than a day ago (when recorded), and more than
     * four days after the last prompt (a never-shown prompt reads -1).
     */
    public final boolean shouldSuggestRating(long currentTimeMillis) {
        return !store.isRatingDone() && !store.isRatingSkipped() && store.isPlayServicesAvailable()
                && isIntervalElapsed(currentTimeMillis, store.getInstallTime(), RateAppDelays.fiveDaysMillis)
                && isIntervalElapsed(currentTimeMillis, store.getFirstLaunchTime(), RateAppDelays.oneDayMillis)
                && isIntervalElapsed(currentTimeMillis, store.getLastPromptTime(), RateAppDelays.fourDaysMillis);
    }

}
