/*
 * Supplies a value of type T on demand through get.
 */
package app.mvp;

public interface Provider<T> {
    T get();
}
