/*
 * A Receiver of T data that can also dispatch events of type E.
 */
package app.mvp.base;

public interface Dispatcher<T, E> extends Receiver<T> {

    void dispatch(E event);
}
