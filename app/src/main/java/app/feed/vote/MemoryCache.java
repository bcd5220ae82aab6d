package app.feed.vote;

public interface MemoryCache<E> {

    /**
     * Inserts an item into the memory cache.
     * @param item The item to be cached
     * @param key The key that will be associated with the item, or null for automatic
     * @return The key associated with the item
     */
    String put(E item, String key);
    /**
     * The cache picks the key, as put does with a null key.
     */
    String putAuto(E item);
    void remove(String key);
    E take(String key);
    void clear();
}
