/*
 * Generic one-method callback that receives a single result value of type T.
 */
package app.clock;

public interface ResultCallback2<T> {

    void accept(T t);

}
