/*
 * Marker type with no methods, implemented by MemeTemplateSource and held by CacheHolder.
 */
package app.cache.store;

public interface CacheStore {
}
