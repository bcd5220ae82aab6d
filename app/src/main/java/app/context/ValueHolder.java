package app.context;

/**
 * Base of the stat and achievement models: the id they are keyed and stored by.
 */
public class ValueHolder<T> {
    public final T id;

    public ValueHolder(T id) {
        this.id = id;
    }
}
