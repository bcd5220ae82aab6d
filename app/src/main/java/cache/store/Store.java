/*
 * Generic key-value store type that declares no methods.
 */
package cache.store;

public interface Store<K, V> {

}
