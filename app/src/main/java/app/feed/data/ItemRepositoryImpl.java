/*
 * Serves items from the memory cache first and fetches only the missing ids remotely, caching what
 * comes back. The results are mapped to model items and put back into the requested id order. A
 * vote goes to the remote API before the cached copy is flagged, and the visited flag is written
 * to the local store.
 */
package app.feed.data;

import app.core.error.ApiException;
import app.item.store.ItemStore;
import app.item.task.ItemList;
import app.item.task.VoteTask;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemRepositoryImpl implements ItemRepository {
    public final ItemCache cache;
    public final ItemApi remoteApi;
    public final ItemMapper mapper;
    public final ItemStore localStore;

    public ItemRepositoryImpl(ItemCache cache, ItemApi remoteApi, ItemMapper mapper, ItemStore localStore) {
        this.cache = cache;
        this.remoteApi = remoteApi;
        this.mapper = mapper;
        this.localStore = localStore;
    }

    @Override
    public ItemList fetchItems(List<Long> ids) throws ApiException {
        final List<Item> items = new ArrayList<>();
        final List<Long> missingIds = new ArrayList<>();

        for (long id : ids) {
            final Item item = cache.get(id);
            if (item != null) {
                items.add(item);
            } else {
                missingIds.add(id);
            }
        }

        // fetch missing items from the remote
        if (!missingIds.isEmpty()) {
            // All missing ids go out in one remote call, which is skipped when every id was found
            // in the cache.
            final List<Item> remoteItems = remoteApi.fetchByIds(missingIds);
            for (Item entry : remoteItems) {
                cache.put(entry);
            }
            items.addAll(remoteItems);
        }

        // sort items according to the given ordering
        final List<app.item.model.Item> dst = mapper.toModels(items);
        if (!dst.isEmpty()) {
            final Map<Long, app.item.model.Item> map = new HashMap<>();
            for (app.item.model.Item item : dst) {
                map.put(item.getId(), item);
            }

            dst.clear();
            // Restores the caller's order and drops ids that neither source returned. For ids [5,
            // 2, 9] with 2 cached and only 5 returned remotely, the result is [5, 2]. A repeated
            // id appears once for each occurrence.
            for (long id : ids) {
                final app.item.model.Item item = map.get(id);
                if (item != null) {
                    dst.add(item);
                }
            }
        }

        return new ItemList(dst);
    }

    @Override
    public void vote(long itemId, VoteTask.VoteType type) throws ApiException {
        final ItemApi.VoteType apiType = type == VoteTask.VoteType.DOWNVOTE ?
                ItemApi.VoteType.DOWNVOTE : ItemApi.VoteType.UPVOTE;
        // The remote vote runs first, so if it throws, the cached item's voted flag stays
        // unchanged.
        remoteApi.vote(itemId, apiType);

        final Item item = cache.get(itemId);
        if (item != null) {
            // The flag is set on the instance that get returned. put stores it again only when the
            // cache holds no entry for the id or an entry with an older cachedAt.
            item.voted = true;
            cache.put(item);
        }
    }

    @Override
    public void markVisited(long itemId) {
        // Reads from the local store, not the memory cache, and ignores items absent there.
        final Item item = localStore.getItem(itemId);
        if (item != null) {
            item.visited = true;
            localStore.addItem(item);
        }
    }
}
