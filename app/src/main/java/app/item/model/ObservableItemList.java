/*
 * Keeps an ordered list of items that treats items with the same id as duplicates. It notifies a
 * set of listeners by passing ListenerAction objects, each of which calls one listener method.
 * addItems appends only unseen items, and lookups scan the list linearly by id.
 */
package app.item.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class ObservableItemList implements ListEvents
{
    public final List<Item> items = new ArrayList<>();
    public transient HashSet<Listener> listeners = new HashSet<>();


    public Collection<Item> addItems(Collection<Item> newItems)
    {
        ArrayList<Item> addedItems = new ArrayList<>(newItems.size());
        // add items
        for (Item item : newItems)
        {
            // The check runs against the growing list, so an id repeated inside newItems is added
            // only once; e.g. ids 1, 2, 2 into a list holding 1 adds just 2.
            if (!containsItem(item))
            {
                this.items.add(item);
                addedItems.add(item);
            }
        }
        // Listeners are notified only when at least one item was actually added.
        if (!addedItems.isEmpty())
        {
            int index = addedItems.size();
            notifyListeners(new ItemRemovedAction(this, index));
        }

        return addedItems;
    }

    public final boolean containsItem(Item item)
    {
        for (Item i : items)
        {
            if (i.getId() == item.getId())
            {
                return true;
            }
        }
        return false;
    }

    public Item getLastItem()
    {
        if (!items.isEmpty())
        {
            return items.get(items.size() - 1);
        }
        return null;
    }

    public boolean isEmpty()
    {
        return this.items.isEmpty();
    }

    public final void notifyListeners(ListenerAction action)
    {
        // Dispatch runs while holding the set's lock, so listener code runs on the calling thread.
        // That code must not change the set, or the iteration fails with
        // ConcurrentModificationException.
        synchronized (listeners)
        {
            for (Listener listener : listeners)
            {
                action.dispatch(listener);
            }
        }
    }


    public Item findItem(long itemId)
    {
        for (Item item : items)
        {
            if (item.getId() == itemId)
                return item;
        }
        return null;
    }


    public int size()
    {
        return items.size();
    }

    public interface ListenerAction
    {
        void dispatch(Listener listener);
    }
}
