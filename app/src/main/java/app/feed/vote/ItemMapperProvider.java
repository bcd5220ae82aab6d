/*
 * Supplies ItemMapper instances and builds a new one on each get(), with one shared provider kept
 * in InstanceHolder.
 */
package app.feed.vote;

import javax.inject.Provider;

public final class ItemMapperProvider implements Provider<ItemMapper> {

    public static final class InstanceHolder {
        public static final ItemMapperProvider instance = new ItemMapperProvider();
    }

    @Override
    public ItemMapper get() {
        return new ItemMapper();
    }

}
