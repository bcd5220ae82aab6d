/*
 * Builds a fresh DownloadTask on each get call, taking every collaborator from its own Provider at
 * that moment. Whether those providers return shared or new instances decides whether tasks share
 * one CacheStatusChecker and status map. The factory keeps no state beyond the providers. The
 * returned task still needs its request and callback assigned before it runs.
 */
package offline.cache;

import android.content.Context;

import app.offline.events.OfflineEvents;
import javax.inject.Provider;

public final class DownloadTaskFactory implements Provider {
    public final Provider<Context> contextProvider;
    public final Provider<UrlExtractor> extractorProvider;
    public final Provider<CacheStatusChecker> checkerProvider;
    public final Provider<OfflineFileStore> fileStoreProvider;
    public final Provider<OfflineEvents> pendingStoreProvider;

    public DownloadTaskFactory(Provider<Context> contextProvider, Provider<UrlExtractor> extractorProvider, Provider<CacheStatusChecker> checkerProvider, Provider<OfflineFileStore> fileStoreProvider, Provider<OfflineEvents> pendingStoreProvider) {
        this.contextProvider = contextProvider;
        this.extractorProvider = extractorProvider;
        this.checkerProvider = checkerProvider;
        this.fileStoreProvider = fileStoreProvider;
        this.pendingStoreProvider = pendingStoreProvider;
    }

    @Override
    public Object get() {
        Context context = this.contextProvider.get();
        UrlExtractor extractor = this.extractorProvider.get();
        CacheStatusChecker checker = this.checkerProvider.get();
        OfflineFileStore fileStore = this.fileStoreProvider.get();
        OfflineEvents pendingStore = this.pendingStoreProvider.get();

        // Because the raw Provider type makes get return Object, callers must cast the result to
        // DownloadTask.
        return new DownloadTask(context, extractor, checker, fileStore, pendingStore);
    }
}
