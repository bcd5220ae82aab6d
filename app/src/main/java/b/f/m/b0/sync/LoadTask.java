package b.f.m.b0.sync;

import app.core.error.ApiException;
import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.item.task.ItemList;
import app.offline.sync.data.OfflineItemRepository;
import app.util.callback.Callback2;

/**
 * Loads the items of the offline store that can be shown offline, on the background executor,
 * and reports them to the listener on the callback executor.
 */
public class LoadTask implements Runnable {
    public final BackgroundExecutor threadExecutor;
    public final CallbackExecutor postExecutionThread;
    public final OfflineItemRepository repository;
    public Callback2<ItemList, ApiException> listener;

    public LoadTask(BackgroundExecutor threadExecutor, CallbackExecutor postExecutionThread,
                    OfflineItemRepository repository) {
        this.threadExecutor = threadExecutor;
        this.postExecutionThread = postExecutionThread;
        this.repository = repository;
    }

    @Override
    public void run() {
        final ItemList items = repository.getItems();
        postExecutionThread.execute(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(items);
            }
        });
    }
}
