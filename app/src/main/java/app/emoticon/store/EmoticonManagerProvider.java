package app.emoticon.store;

import app.clock.Clock;
import app.core.task.BackgroundExecutor;
import app.main.AppLifecycleListener;

/**
 * Factory for EmoticonManager. Every get() resolves all six dependencies and builds a new manager,
 * so no instance is kept here.
 */
public final class EmoticonManagerProvider implements d.a.a_2 {

    public final d.a.a_2<BackgroundExecutor> configProvider;
    public final d.a.a_2<EmoticonStorage> storageProvider;
    public final d.a.a_2<EmoticonSource> sourceProvider;
    public final d.a.a_2<EmoticonFiles> fileStoreProvider;
    public final d.a.a_2<AppLifecycleListener> fetcherProvider;
    public final d.a.a_2<Clock> reporterProvider;

    public EmoticonManagerProvider(d.a.a_2<BackgroundExecutor> provider, d.a.a_2<EmoticonStorage> provider1, d.a.a_2<EmoticonSource> provider2, d.a.a_2<EmoticonFiles> provider3, d.a.a_2<AppLifecycleListener> provider4, d.a.a_2<Clock> provider5) {
        configProvider = provider;
        storageProvider = provider1;
        sourceProvider = provider2;
        fileStoreProvider = provider3;
        fetcherProvider = provider4;
        reporterProvider = provider5;
    }

    @Override
    public Object get() {
        BackgroundExecutor backgroundExecutor = configProvider.get();
        EmoticonStorage emoticonStorage = storageProvider.get();
        EmoticonSource emoticonSource = sourceProvider.get();
        EmoticonFiles emoticonFiles = fileStoreProvider.get();
        AppLifecycleListener appLifecycleListener = fetcherProvider.get();
        // The constructor order is executor, storage, source, files, listener, clock. This differs
        // from the field order, so check positions when adding a dependency.
        return new EmoticonManager(backgroundExecutor,emoticonStorage,emoticonSource,emoticonFiles,appLifecycleListener,reporterProvider.get());
    }
}
