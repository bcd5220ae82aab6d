/*
 * Accepts one item of type E and returns nothing.
 */
package app.util.callback;

public interface Consumer<E> {
    void accept(E item);
}
