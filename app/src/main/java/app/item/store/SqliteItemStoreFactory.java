package app.item.store;

import android.content.Context;

import app.feed.data.ItemJsonParser;

/**
 * Creates a new SqliteItemStore on every get(), from the current context and parser providers.
 */
public final class SqliteItemStoreFactory implements d.a.a_2
{
    public final d.a.a_2<ItemJsonParser> converterProvider;
    public final d.a.a_2<Context> contextProvider;

    public SqliteItemStoreFactory(d.a.a_2<Context> contextProvider, d.a.a_2<ItemJsonParser> converterProvider)
    {
        this.contextProvider = contextProvider;
        this.converterProvider = converterProvider;
    }

    @Override
    public Object get()
    {
        return new SqliteItemStore(contextProvider.get(), converterProvider.get());
    }
}
