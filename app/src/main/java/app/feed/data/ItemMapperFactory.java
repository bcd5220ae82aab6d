/*
 * Provider that creates a new ItemMapper on each get call, while InstanceHolder keeps one shared
 * factory instance.
 */
package app.feed.data;

import javax.inject.Provider;

public final class ItemMapperFactory implements Provider {
    public ItemMapperFactory() {
    }

    @Override
    public Object get() {
        return new ItemMapper();
    }

    public static final class InstanceHolder {
        public static final ItemMapperFactory INSTANCE = new ItemMapperFactory();
    }
}
