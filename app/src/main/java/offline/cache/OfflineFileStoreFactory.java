/*
 * Provider that builds a new OfflineFileStore around the injected Context on each get call;
 * separate instances given the same context resolve the same paths.
 */
package offline.cache;

import android.content.Context;

import javax.inject.Provider;

public final class OfflineFileStoreFactory implements Provider {
    public final Provider<Context> contextProvider;

    public OfflineFileStoreFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        Context context = this.contextProvider.get();
        return new OfflineFileStore(context);
    }
}
