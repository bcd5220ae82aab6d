/*
 * Supplies a FavoritesRemoteApi built from a RequestExecutor and a SyncClientHolder. Each get call
 * builds a new instance and fetches fresh dependencies from both injected providers, so no
 * instance is shared here.
 */
package favorites.sync;

import app.core.request.RequestExecutor;
import javax.inject.Provider;

public final class SyncManagerProvider implements Provider {
    public final Provider<RequestExecutor> dataProvider;

    public final Provider<SyncClientHolder> snapshotProvider;

    public SyncManagerProvider(Provider<RequestExecutor> dataProvider, Provider<SyncClientHolder> snapshotProvider) {
        this.dataProvider = dataProvider;
        this.snapshotProvider = snapshotProvider;
    }

    @Override
    public Object get() {
        // Both providers are queried on every call, never cached in fields.
        RequestExecutor dataRequestExecutor = dataProvider.get();
        SyncClientHolder syncClientHolder = snapshotProvider.get();
        return new FavoritesRemoteApi(dataRequestExecutor, syncClientHolder);
    }
}
