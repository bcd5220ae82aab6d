/*
 * Reports either a success result of type S or an error of type E.
 */
package app.util.callback;

public interface Callback2<S, E> {

    void onSuccess(S result);
    void onError(E reason);
}
