/*
 * Empty type by which the presenter holds its loader before casting it to RankingLoader.
 */
package app.ranking.load;

public interface RankingLoadable {
}
