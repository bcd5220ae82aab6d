package app.factories.presenter;

import b.f.m.factories.AppComponent;
import sync.queue.SyncManager;

/**
 * Hands out the app-wide favourites SyncManager of the app component.
 */
public final class SyncManagerFactory implements javax.inject.Provider<SyncManager> {
    public final AppComponent appComponent;

    public SyncManagerFactory(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public SyncManager get() {
        return appComponent.syncManager();
    }
}
