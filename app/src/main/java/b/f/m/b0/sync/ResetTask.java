package b.f.m.b0.sync;

import java.util.ArrayList;

import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.core.task.ExecutorRunnable;
import app.item.model.Item;
import app.offline.events.OfflineEvents;
import app.offline.model.ItemsListener;
import app.offline.model.OfflineStoreRepository;

/**
 * Empties the offline store, then tells the items listener and the store's observers.
 */
public class ResetTask extends ExecutorRunnable {
    public final OfflineStoreRepository repository;
    public final OfflineEvents events;
    public final ItemsListener itemsListener;

    public ResetTask(BackgroundExecutor backgroundExecutor, CallbackExecutor callbackExecutor,
                     OfflineStoreRepository repository, OfflineEvents events, ItemsListener itemsListener) {
        super(backgroundExecutor, callbackExecutor);
        this.repository = repository;
        this.events = events;
        this.itemsListener = itemsListener;
    }

    @Override
    public void run() {
        repository.replaceItems(new ArrayList<Item>());
        callbackExecutor.execute(new Runnable() {
            @Override
            public void run() {
                itemsListener.publishItems(new ArrayList<Item>());
            }
        });
        events.notifyCountChanged(0);
    }
}
