/*
 * Empty interface that DaggerRankingComponent implements; it declares no methods.
 */
package app.ranking.di;

public interface RankingComponent {
}
