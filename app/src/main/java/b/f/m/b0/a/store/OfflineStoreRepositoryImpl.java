package b.f.m.b0.a.store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.error.ApiException;
import app.feed.data.ItemApi;
import app.feed.data.ItemMapper;
import app.item.model.Item;
import app.item.store.ItemStore;
import app.item.task.ItemList;
import app.offline.model.OfflineStoreRepository;
import app.settings2.ChatSettings;

/**
 * The offline store's items, kept in the local item store under their own source id. Opening the
 * store fetches a fresh batch of the given size from the offline-store endpoint (in the user's
 * language and only-new setting) and replaces the stored items with it.
 */
public class OfflineStoreRepositoryImpl implements OfflineStoreRepository {
    public static final int SOURCE_ID = 1;

    public final ItemApi api;
    public final ItemStore itemStore;
    public final ItemMapper mapper;
    public final ChatSettings preferences;

    public OfflineStoreRepositoryImpl(ItemApi api, ItemStore itemStore, ItemMapper mapper, ChatSettings preferences) {
        this.api = api;
        this.itemStore = itemStore;
        this.mapper = mapper;
        this.preferences = preferences;
    }

    @Override
    public synchronized ItemList getStore() {
        return new ItemList(mapper.toModels(itemStore.getItemsBySource(SOURCE_ID)));
    }

    @Override
    public ItemList openStore(int size, long now) throws ApiException {
        List<app.feed.data.Item> fetched = api.fetchOfflineItems(size, now,
                preferences.getDesiredLanguage(), preferences.isOnlyNewEnabled());
        synchronized (this) {
            itemStore.removeSource(SOURCE_ID);
            itemStore.addItemsToSource(fetched, SOURCE_ID);
        }
        return new ItemList(mapper.toModels(fetched));
    }

    @Override
    public synchronized void replaceItems(List<Item> newItems) {
        Map<Long, app.feed.data.Item> stored = new HashMap<>();
        for (app.feed.data.Item item : itemStore.getItemsBySource(SOURCE_ID)) {
            stored.put(item.id, item);
        }
        List<app.feed.data.Item> kept = new ArrayList<>();
        for (Item item : newItems) {
            app.feed.data.Item entity = stored.get(item.getId());
            if (entity != null) {
                kept.add(entity);
            }
        }
        itemStore.removeSource(SOURCE_ID);
        itemStore.addItemsToSource(kept, SOURCE_ID);
    }
}
