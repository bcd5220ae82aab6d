/*
 * One loaded page of items, with its timestamp, its page number and an ApiException carried
 * alongside.
 */
package app.gallery.model;

import app.core.error.ApiException;
import app.item.model.Item;
import java.util.List;

public class ItemPage {

    /**
     * The only mutable field; the constructor leaves it at 0 for callers to set.
     */
    public long loadedCount;
    public final List<Item> items;
    public final long timestamp;
    public final int pageNumber;
    public final ApiException session;

    public ItemPage(List<Item> items, long timestamp, int pageNumber, ApiException session) {
        this.items = items;
        this.timestamp = timestamp;
        this.pageNumber = pageNumber;
        this.session = session;
    }
}
