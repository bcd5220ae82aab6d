/*
 * Repository that forwards both ranking queries straight to one data source, adding no caching or
 * mapping. Exceptions propagate unchanged.
 */
package app.ranking.data;

import app.core.error.ApiException;
import app.ranking.load.model.RankingList;

public class RankingRepositoryImpl implements RankingRepository {

    public final RankingDataSource source;

    public RankingRepositoryImpl(RankingDataSource source) {
        this.source = source;
    }

    @Override
    public RankingList getRanking() throws ApiException {
        return source.getRanking();
    }

    @Override
    public RankingList getWeeklyRanking() throws ApiException {
        return source.getWeeklyRanking();
    }
}
