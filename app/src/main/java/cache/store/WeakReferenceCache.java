/*
 * Reference cache whose values are held through weak references.
 */
package cache.store;

import java.lang.ref.WeakReference;

public class WeakReferenceCache<K, V> extends ReferenceCache<WeakReference<V>, K, V> {
}
