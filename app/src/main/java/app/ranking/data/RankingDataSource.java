/*
 * Contract for fetching the overall and weekly ranking lists, either of which may throw
 * ApiException.
 */
package app.ranking.data;

import app.core.error.ApiException;
import app.ranking.load.model.RankingList;

public interface RankingDataSource {
    RankingList getRanking() throws ApiException;

    RankingList getWeeklyRanking() throws ApiException;
}
