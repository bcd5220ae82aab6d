/*
 * List of ranking entries, the type the loaders deliver to the presenter.
 */
package app.ranking.load.model;

import java.util.List;

public interface RankingList extends List<RankingEntry> {
}
