/*
 * One page of fetched items, plus a flag, set by the fetch that built it, saying the feed has no
 * further pages.
 */
package app.feed.data;

import java.util.List;

public class ItemPage {
    public final List<Item> items;
    public final boolean endOfFeed;

    public ItemPage(List<Item> items, boolean endOfFeed) {
        this.items = items;
        this.endOfFeed = endOfFeed;
    }
}
