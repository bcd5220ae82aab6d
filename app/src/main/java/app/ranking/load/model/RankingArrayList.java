/*
 * ArrayList of entries that also satisfies the RankingList type.
 */
package app.ranking.load.model;

import java.util.ArrayList;

public class RankingArrayList extends ArrayList<RankingEntry> implements RankingList {
}
