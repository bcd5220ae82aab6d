/*
 * Captures a list and an index and, when dispatched to a listener, reports them through
 * onItemRemoved; one instance can be dispatched to many listeners.
 */
package app.item.model;

public class ItemRemovedAction implements ObservableItemList.ListenerAction
{
    public final ObservableItemList list;
    public final int index;

    public ItemRemovedAction(ObservableItemList list, int index)
    {
        this.list = list;
        this.index = index;
    }

    @Override
    public void dispatch(ListEvents.Listener listener)
    {
        listener.onItemRemoved(list, index);
    }
}
