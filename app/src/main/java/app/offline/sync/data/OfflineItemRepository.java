package app.offline.sync.data;

import app.item.model.Item;
import app.item.task.ItemList;
import app.offline.model.ItemFilter;
import app.offline.model.OfflineStoreRepository;

/**
 * The offline store's items that can be shown offline: those the filter accepts (all their files
 * are on the device), in store order.
 */
public class OfflineItemRepository {
    public final OfflineStoreRepository repository;
    public final ItemFilter cachedFilter;

    public OfflineItemRepository(OfflineStoreRepository repository, ItemFilter cachedFilter) {
        this.repository = repository;
        this.cachedFilter = cachedFilter;
    }

    public ItemList getItems() {
        ItemList items = new ItemList();
        for (Item item : repository.getStore()) {
            if (cachedFilter.accepts(item)) {
                items.add(item);
            }
        }
        return items;
    }
}
