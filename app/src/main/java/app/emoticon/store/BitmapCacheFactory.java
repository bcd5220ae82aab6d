/*
 * Provider that builds a new, unshared BitmapCache on every get. Holder keeps one lazily created
 * factory.
 */
package app.emoticon.store;

import javax.inject.Provider;

public final class BitmapCacheFactory implements Provider {

    @Override
    public Object get() {
        return new BitmapCache();
    }

    public static final class Holder {
        public static final BitmapCacheFactory instance = new BitmapCacheFactory();
    }

}
