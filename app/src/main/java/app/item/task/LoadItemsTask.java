/*
 * Fetches items by id off the calling thread. start stores the ids and callback and submits the
 * task to the background executor. run then posts the outcome to the callback executor as a
 * SuccessRunnable or ErrorRunnable.
 */
package app.item.task;

import app.core.error.ApiException;
import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.core.task.ExecutorRunnable;
import app.feed.data.ItemRepository;
import app.item.model.Item;
import app.util.callback.Callback2;

import java.util.ArrayList;
import java.util.List;

public class LoadItemsTask extends ExecutorRunnable
{
    public final ItemRepository repository;
    public List<Long> ids;
    public Callback2<ItemList, ApiException> callback;

    public LoadItemsTask(BackgroundExecutor backgroundExecutor, CallbackExecutor callbackExecutor, ItemRepository repository)
    {
        super(backgroundExecutor, callbackExecutor);
        this.repository = repository;
    }

    /**
     * The fields are overwritten on each call, so starting again before a run ends changes what it
     * fetches and whom it tells.
     */
    public void start(List<Long> ids, Callback2<ItemList, ApiException> callback)
    {
        this.ids = ids;
        this.callback = callback;
        backgroundExecutor.execute(this);
    }

    @Override
    public void run()
    {
        try
        {
            // An empty id list skips the repository.
            ItemList items = ids.isEmpty() ? new ItemList(new ArrayList<Item>()) : repository.fetchItems(ids);
            callbackExecutor.execute(new SuccessRunnable(this, items));
        }
        catch (ApiException e)
        {
            callbackExecutor.execute(new ErrorRunnable(this, e));
        }
    }
}
