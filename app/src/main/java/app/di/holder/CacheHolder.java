/*
 * Wraps one CacheStore; TemplateLoadTask builds it and passes it to ResultDispatcher.
 */
package app.di.holder;

import app.cache.store.CacheStore;

public class CacheHolder {
    public final CacheStore templateSource;

    public CacheHolder(CacheStore source) {
        this.templateSource = source;
    }
}
