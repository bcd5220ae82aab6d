/*
 * Looks up and stores Items by id so they can be kept between remote fetches.
 */
package app.feed.data;

public interface ItemCache {
    void put(Item item);

    Item get(long id);
}
