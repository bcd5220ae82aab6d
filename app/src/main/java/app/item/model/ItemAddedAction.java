/*
 * Captures a list and an index so that, when dispatched, each listener is told through onItemAdded
 * that an item was added at that position.
 */
package app.item.model;

public class ItemAddedAction implements ObservableItemList.ListenerAction
{
    public final ObservableItemList list;
    public final int index;

    public ItemAddedAction(ObservableItemList list, int index)
    {
        this.list = list;
        this.index = index;
    }

    @Override
    public void dispatch(ListEvents.Listener listener)
    {
        listener.onItemAdded(list, index);
    }
}
