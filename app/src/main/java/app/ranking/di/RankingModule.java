/*
 * Stateless module with only a no-argument constructor and no members.
 */
package app.ranking.di;

public class RankingModule {
	public RankingModule() {
	}
}
