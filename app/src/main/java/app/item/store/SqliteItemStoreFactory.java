/*
 * Supplies item stores to dependency injection through the raw javax.inject.Provider type, pulling
 * a context and a JSON parser from its own providers.
 */
package app.item.store;

import android.content.Context;

import app.feed.data.ItemJsonParser;

/**
 * Creates a new SqliteItemStore on every get(), from the current context and parser providers.
 */
public final class SqliteItemStoreFactory implements javax.inject.Provider
{
    public final javax.inject.Provider<ItemJsonParser> converterProvider;
    public final javax.inject.Provider<Context> contextProvider;

    public SqliteItemStoreFactory(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<ItemJsonParser> converterProvider)
    {
        this.contextProvider = contextProvider;
        this.converterProvider = converterProvider;
    }

    /**
     * Because the Provider type is raw, the result is typed Object and callers must cast it.
     */
    @Override
    public Object get()
    {
        return new SqliteItemStore(contextProvider.get(), converterProvider.get());
    }
}
