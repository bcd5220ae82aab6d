/*
 * A mutable box around a single item id.
 */
package app.item.task;

public class IdHolder
{
    public long itemId;

    public IdHolder(long itemId)
    {
        this.itemId = itemId;
    }
}
