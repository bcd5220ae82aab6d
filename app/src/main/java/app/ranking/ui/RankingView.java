package app.ranking.ui;

/**
 * Has no methods. The presenter casts it to BaseRankingFragment.
 */
public interface RankingView {
}
