/*
 * Accepts pushed data of type T through receive.
 */
package app.mvp.base;

public interface Receiver<T> {

    void receive(T data);
}
