/*
 * A named ArrayList of items; the copy constructor takes the elements of any item collection in
 * its iteration order.
 */
package app.item.task;

import app.item.model.Item;

import java.util.ArrayList;
import java.util.Collection;

public class ItemList extends ArrayList<Item>
{
    public ItemList()
    {
        super();
    }

    public ItemList(Collection<? extends Item> collection)
    {
        super(collection);
    }
}
