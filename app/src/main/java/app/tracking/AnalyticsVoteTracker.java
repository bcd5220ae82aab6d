/*
 * Each vote adds 1 to the ITEMS_VOTED statistic, using the context of the navigator held in a
 * static field.
 */
package app.tracking;

import app.navigation.ActivityNavigator;
import app.stats2.StatType;
import app.stats2.StatsRepository;
import b.b.a.m.k.d.r;

public class AnalyticsVoteTracker implements VoteTracker {

    @Override
    public void trackVote() {
        StatsRepository.RepositoryHolder.getInstance(((ActivityNavigator) r.b_4).context).addValue(StatType.ITEMS_VOTED, 1);
    }
}
