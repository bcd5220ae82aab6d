/*
 * Holds weakly referenced callbacks per item id, plus a provider of LoadItemsTask.
 * ItemListCallback locks on the map itself while removing entries.
 */
package app.ui.listing;

import app.core.error.ApiException;
import app.item.task.LoadItemsTask;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListenerRegistry {
    public final Map<Long, List<WeakReference<ListenerCallback>>> listeners = new HashMap<>();
    public final javax.inject.Provider<LoadItemsTask> repositoryProvider;

    public int pendingRequests;

    public ListenerRegistry(javax.inject.Provider<LoadItemsTask> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public interface ListenerCallback {
        /**
         * title is null for ids missing from the result and for items that are neither image nor
         * text items.
         */
        void onTitleLoaded(long itemId, String title);
        void onActionResult(long itemId, ApiException result);
    }
}
