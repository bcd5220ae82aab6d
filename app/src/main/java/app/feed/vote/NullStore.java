/*
 * Implements the memory cache as a no-op: both put calls return null, take returns null, and clear
 * and remove do nothing.
 */
package app.feed.vote;

public class NullStore<E> implements MemoryCache<E> {

    @Override
    public void clear() {

    }

    @Override
    public String putAuto(E item) {
        return null;
    }

    @Override
    public String put(E item, String key) {
        return null;
    }

    @Override
    public void remove(String key) {

    }

    @Override
    public E take(String key) {
        return null;
    }
}
