/*
 * Provider that creates a new EntityMapper on every get call. The holder class shares one factory
 * instance.
 */
package app.chat.db.dao;

public final class EntityMapperFactory implements javax.inject.Provider {
    @Override
    public Object get() {
        return new EntityMapper();
    }

    public static final class EntityMapperFactoryHolder {
        public static final EntityMapperFactory INSTANCE = new EntityMapperFactory();
    }
}
