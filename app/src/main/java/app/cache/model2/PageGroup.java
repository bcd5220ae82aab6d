/*
 * Groups SortableKey values with hasMore and complete flags. The accessors read the first and last
 * keys, and both throw IndexOutOfBoundsException when the list is empty.
 */
package app.cache.model2;

import java.util.ArrayList;
import java.util.List;

public class PageGroup {

    final public List<SortableKey> items;

    public final boolean hasMore;

    public final boolean complete;

    /**
     * Keeps the caller's list itself rather than a copy, so changes through either reference are
     * shared.
     */
    public PageGroup(List<SortableKey> items, boolean hasMore, boolean complete) {
        this.items = items;
        this.hasMore = hasMore;
        this.complete = complete;
    }

    public PageGroup(SortableKey item, boolean hasMore, boolean complete) {
        this.items = new ArrayList<>();
        this.items.add(item);
        this.hasMore = hasMore;
        this.complete = complete;
    }

    /**
     * Returns the first key's endTime field, not its id.
     */
    public long firstId() {
        return items.get(0).endTime;
    }

    public SortableKey lastItem() {
        return items.get(items.size() - 1);
    }
}
