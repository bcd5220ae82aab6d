/*
 * Delivers the result of an item-list request to callbacks waiting in a ListenerRegistry, keyed by
 * item id. Each notified id has its callback list removed from the registry under the map's lock,
 * so a registration fires at most once, and the calls themselves run outside the lock. On error,
 * every requested id gets the exception. On success, each returned item gets a title derived from
 * its type.
 */
package app.ui.listing;

import app.core.error.ApiException;
import app.item.task.ItemList;
import app.item.model.ImageItem;
import app.item.model.Item;
import app.item.model.TextItem;
import app.util.callback.Callback2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ItemListCallback implements Callback2<ItemList, ApiException> {
    public final ListenerRegistry listeners;
    /**
     * The ids this request was made for; on error, these are the ones notified.
     */
    public final List<Long> ids;

    public ItemListCallback(ListenerRegistry listeners, List<Long> ids) {
        this.listeners = listeners;
        this.ids = ids;
    }

    @Override
    public void onError(ApiException error) {
        for (Long id : ids) {
            ListenerRegistry registry = listeners;
            long itemId = id;
            List<WeakReference<ListenerRegistry.ListenerCallback>> callbacks;
            synchronized (registry.listeners) {
                callbacks = registry.listeners.remove(itemId);
            }
            if (callbacks != null) {
                // Callbacks whose referents were already collected are skipped.
                for (WeakReference<ListenerRegistry.ListenerCallback> reference : callbacks) {
                    ListenerRegistry.ListenerCallback callback = reference.get();
                    if (callback != null) {
                        callback.onActionResult(itemId, error);
                    }
                }
            }
        }
    }

    @Override
    public void onSuccess(ItemList result) {
        // Ids missing from the result have their callbacks removed and are notified with a null
        // title.
        ArrayList<Long> unknownIds = new ArrayList<>(ids);
        for (Item item : result) {
            ListenerRegistry registry = listeners;
            long itemId = item.getId();
            Objects.requireNonNull(listeners);
            String itemTitle;
            if (item instanceof ImageItem) {
                itemTitle = ((ImageItem) item).getThumbnailUrl();
            } else if (item instanceof TextItem) {
                itemTitle = ((TextItem) item).getFooter();
            } else {
                itemTitle = null;
            }

            notifyTitleLoaded(registry, itemId, itemTitle);
            // The cast selects remove(Object); with a plain long, remove(int) would treat the id
            // as a list index. Only the first copy is removed, so a duplicated requested id is
            // notified again with null, and that finds no callbacks left.
            unknownIds.remove((Long) item.getId());
        }
        // Ids absent from the result: for example, if 1, 2 and 3 were requested and items 1 and 3
        // returned, 2 gets a null title.
        for (Long id : unknownIds) {
            notifyTitleLoaded(listeners, id, null);
        }
    }

    private static void notifyTitleLoaded(ListenerRegistry registry, long itemId, String itemTitle) {
        List<WeakReference<ListenerRegistry.ListenerCallback>> callbacks;
        synchronized (registry.listeners) {
            callbacks = registry.listeners.remove(itemId);
        }
        if (callbacks != null) {
            for (WeakReference<ListenerRegistry.ListenerCallback> reference : callbacks) {
                ListenerRegistry.ListenerCallback callback = reference.get();
                if (callback != null) {
                    callback.onTitleLoaded(itemId, itemTitle);
                }
            }
        }
    }
}
