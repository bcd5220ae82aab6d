/*
 * Hands the loaded list to the task's onSuccess when run; LoadItemsTask posts it to the callback
 * executor.
 */
package app.item.task;

public class SuccessRunnable implements Runnable
{
    public final LoadItemsTask task;
    public final ItemList items;

    public SuccessRunnable(LoadItemsTask task, ItemList items)
    {
        this.task = task;
        this.items = items;
    }

    @Override
    public void run()
    {
        task.callback.onSuccess(items);
    }
}
