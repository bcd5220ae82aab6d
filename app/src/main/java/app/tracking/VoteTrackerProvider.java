/*
 * Injection provider that returns a new AnalyticsVoteTracker on each get; InstanceHolder shares
 * one provider.
 */
package app.tracking;

import javax.inject.Provider;

public final class VoteTrackerProvider implements Provider {

    public static final class InstanceHolder {
        public static final VoteTrackerProvider instance = new VoteTrackerProvider();
    }

    @Override
    public Object get() {
        return new AnalyticsVoteTracker();
    }
}
