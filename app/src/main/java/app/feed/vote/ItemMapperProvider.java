package app.feed.vote;

import d.a.a_2;

/**
 * Every get() builds a new ItemMapper. Only the provider itself is a shared instance.
 */
public final class ItemMapperProvider implements a_2<ItemMapper> {

    public static final class InstanceHolder {
        public static final ItemMapperProvider instance = new ItemMapperProvider();
    }

    @Override
    public ItemMapper get() {
        return new ItemMapper();
    }

}
