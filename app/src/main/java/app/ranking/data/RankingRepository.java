/*
 * Contract for the ranking layer that the loaders depend on.
 */
package app.ranking.data;

import app.core.error.ApiException;
import app.ranking.load.model.RankingList;

public interface RankingRepository {
    RankingList getRanking() throws ApiException;

    RankingList getWeeklyRanking() throws ApiException;

}
