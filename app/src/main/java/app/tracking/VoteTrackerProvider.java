package app.tracking;

import d.a.a_2;

public final class VoteTrackerProvider implements a_2 {

    public static final class InstanceHolder {
        public static final VoteTrackerProvider instance = new VoteTrackerProvider();
    }

    /**
     * Returns a new AnalyticsVoteTracker on every call, not a shared one.
     */
    @Override
    public Object get() {
        return new AnalyticsVoteTracker();
    }
}
