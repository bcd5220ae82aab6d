/*
 * Declares the callbacks a list observer receives: item added at an index, item removed at an
 * index, and source changed.
 */
package app.item.model;

public interface ListEvents
{
    interface Listener
    {
        void onItemAdded(ObservableItemList obj, int index);

        void onItemRemoved(ObservableItemList obj, int index);

        void onSourceChanged(ListEvents obj);
    }
}
