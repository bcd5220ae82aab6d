/*
 * Reads the current store, opens one with a size and timestamp, which can throw ApiException, and
 * replaces its items.
 */
package app.offline.model;

import app.core.error.ApiException;
import app.item.task.ItemList;
import app.item.model.Item;

import java.util.List;

public interface OfflineStoreRepository {
    ItemList getStore();
    ItemList openStore(int size, long now) throws ApiException;
    void replaceItems(List<Item> newItems);
}
