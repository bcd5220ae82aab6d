/*
 * Dispatches to each listener as onSourceChanged for the captured list, carrying no index.
 */
package app.item.model;

public class ListClearedAction implements ObservableItemList.ListenerAction
{
    public final ObservableItemList list;

    public ListClearedAction(ObservableItemList list)
    {
        this.list = list;
    }

    @Override
    public void dispatch(ListEvents.Listener listener)
    {
        listener.onSourceChanged(list);
    }
}
