/*
 * Holds the favorites observers and broadcasts added items and removed ids to them. Adding and
 * removing observers lock the list. Each notification is posted to the CallbackExecutor and runs
 * its loop under the same lock. Observers therefore run on whatever thread that executor uses, and
 * a registration waits until any running broadcast ends.
 */
package app.favorites.store;

import app.core.task.CallbackExecutor;

import java.util.ArrayList;
import java.util.List;

import sync.queue.model.ItemId;

public class FavoritesStoreImpl implements FavoritesObservable {
    public final List<FavoritesObserver> listeners = new ArrayList<>();
    public final CallbackExecutor executor;

    public FavoritesStoreImpl(CallbackExecutor executor) {
        this.executor = executor;
    }

    @Override
    public void addObserver(FavoritesObserver observer) {
        synchronized (listeners) {
            listeners.add(observer);
        }
    }

    @Override
    public void notifyItemsRemoved(final List<Long> ids) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    // Observers must not add or remove observers from inside a callback. The lock
                    // is reentrant on this thread, so the list would change under the running
                    // loop.
                    for (FavoritesObserver listener : listeners) {
                        listener.onItemsRemoved(ids);
                    }
                }
            }
        });
    }

    @Override
    public void notifyItemsAdded(final List<ItemId> items) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    for (FavoritesObserver listener : listeners) {
                        listener.onItemsAdded(items);
                    }
                }
            }
        });
    }

    @Override
    public void removeObserver(FavoritesObserver observer) {
        synchronized (listeners) {
            listeners.remove(observer);
        }
    }
}
