/*
 * Holds a single value of any type in a mutable public field.
 */
package cache.store;

public class TimedValue<E> {
    public E value;
    public TimedValue(E value, long timeToLiveMillis) {
        this.value = value;
    }
}
