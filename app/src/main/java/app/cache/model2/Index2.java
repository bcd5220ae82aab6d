/*
 * Wraps a single immutable int index, the value type handed to page callbacks.
 */
package app.cache.model2;

public class Index2 {
    public final int index;

    public Index2(int index) {
        this.index = index;
    }
}
