/*
 * Dependency-injection provider that builds an EmoticonManager from six other providers. Each
 * get() call asks every provider for its value and constructs a new manager, so this class caches
 * nothing; any sharing of instances depends on the supplied providers.
 */
package app.emoticon.store;

import app.clock.Clock;
import app.core.task.BackgroundExecutor;
import app.main.AppLifecycleListener;

public final class EmoticonManagerProvider implements javax.inject.Provider {

    public final javax.inject.Provider<BackgroundExecutor> configProvider;
    public final javax.inject.Provider<EmoticonStorage> storageProvider;
    public final javax.inject.Provider<EmoticonSource> sourceProvider;
    public final javax.inject.Provider<EmoticonFiles> fileStoreProvider;
    public final javax.inject.Provider<AppLifecycleListener> fetcherProvider;
    public final javax.inject.Provider<Clock> reporterProvider;

    public EmoticonManagerProvider(javax.inject.Provider<BackgroundExecutor> provider, javax.inject.Provider<EmoticonStorage> provider1, javax.inject.Provider<EmoticonSource> provider2, javax.inject.Provider<EmoticonFiles> provider3, javax.inject.Provider<AppLifecycleListener> provider4, javax.inject.Provider<Clock> provider5) {
        configProvider = provider;
        storageProvider = provider1;
        sourceProvider = provider2;
        fileStoreProvider = provider3;
        fetcherProvider = provider4;
        reporterProvider = provider5;
    }

    /**
     * Returns Object because the raw Provider type is implemented. Dependencies are fetched in the
     * manager's constructor parameter order, with the clock fetched last, inline in the call.
     */
    @Override
    public Object get() {
        BackgroundExecutor backgroundExecutor = configProvider.get();
        EmoticonStorage emoticonStorage = storageProvider.get();
        EmoticonSource emoticonSource = sourceProvider.get();
        EmoticonFiles emoticonFiles = fileStoreProvider.get();
        AppLifecycleListener appLifecycleListener = fetcherProvider.get();
        return new EmoticonManager(backgroundExecutor,emoticonStorage,emoticonSource,emoticonFiles,appLifecycleListener,reporterProvider.get());
    }
}
