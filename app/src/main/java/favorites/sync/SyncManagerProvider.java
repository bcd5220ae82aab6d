package favorites.sync;

import app.core.request.RequestExecutor;
import d.a.a_2;

/**
 * Builds a new FavoritesRemoteApi on every call and asks both providers for their values again
 * each time.
 */
public final class SyncManagerProvider implements a_2 {
    public final a_2<RequestExecutor> dataProvider;

    public final a_2<SyncClientHolder> snapshotProvider;

    public SyncManagerProvider(a_2<RequestExecutor> dataProvider, a_2<SyncClientHolder> snapshotProvider) {
        this.dataProvider = dataProvider;
        this.snapshotProvider = snapshotProvider;
    }

    @Override
    public Object get() {
        RequestExecutor dataRequestExecutor = dataProvider.get();
        SyncClientHolder syncClientHolder = snapshotProvider.get();
        return new FavoritesRemoteApi(dataRequestExecutor, syncClientHolder);
    }
}
