/*
 * Item access for the app layer: fetching by ids into an ItemList, voting on an item, and marking
 * an item as visited.
 */
package app.feed.data;

import app.core.error.ApiException;
import app.item.task.ItemList;
import app.item.task.VoteTask;
import java.util.List;

public interface ItemRepository {

    ItemList fetchItems(List<Long> ids) throws ApiException;

    void vote(long itemId, VoteTask.VoteType type) throws ApiException;

    void markVisited(long itemId);
}
