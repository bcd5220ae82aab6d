/*
 * Actions the ranking fragment asks of its presenter: attach, first load, reload after an error
 * and open a profile.
 */
package app.ranking.ui;

import app.ranking.load.model.RankingEntry;

public interface RankingPresenter {

    void attachView(RankingView view);

    void initialize();

    void retry();

    void openProfile(RankingEntry entry);

}
