package app.item.store;

import app.feed.data.Item;

import java.util.Collection;
import java.util.List;

/**
 * Stores {@link Item}s in persistent storage, so they can later be listed again.
 */
public interface ItemStore
{
    /**
     * Adds a list of items to the store.
     * @param items Items to be added.
     * @param sourceId ID of the source.
     */
    void addItemsToSource(Collection<Item> items, int sourceId);

    /**
     * Fetches a list of all items associated with the specified source.
     * @param sourceId ID of the source.
     * @return List of items.
     */
    List<Item> getItemsBySource(int sourceId);

    /**
     * Stores the specified item in this store.
     */
    void addItem(Item item);

    /**
     * Removes all items associated with the specified source.
     */
    void removeSource(int sourceId);

    /**
     * Fetches a item from the store.
     */
    Item getItem(long itemId);
}
