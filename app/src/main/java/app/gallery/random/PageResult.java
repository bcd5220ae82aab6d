/*
 * Mutable holder that pairs one page's item list with a flag about further pages.
 */
package app.gallery.random;

import app.item.task.ItemList;

public class PageResult {
    public ItemList items;
    public boolean hasMore;

    public PageResult(ItemList items, boolean hasMore) {
        this.items = items;
        this.hasMore = hasMore;
    }
}
