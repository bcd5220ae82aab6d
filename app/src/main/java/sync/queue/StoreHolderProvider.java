/*
 * Wraps whatever store storeProvider returns at each get() call in a new StoreHolder; the holder
 * keeps that store for its lifetime.
 */
package sync.queue;

import javax.inject.Provider;

/**
 * Builds a {@link StoreHolder} from its provider.
 */

public final class StoreHolderProvider implements Provider<StoreHolder> {
    public final Provider<ItemStore> storeProvider;

    public StoreHolderProvider(Provider<ItemStore> storeProvider) {
        this.storeProvider = storeProvider;
    }

    @Override
    public StoreHolder get() {
        return new StoreHolder(this.storeProvider.get());
    }
}
