/*
 * Assembles a CacheStatusChecker for dependency injection by asking each of its three providers
 * once per get() and passing the results to the checker's constructor.
 */
package offline.cache;

import javax.inject.Provider;

/**
 * Builds a new checker on every get(); whether checkers share one status map depends only on what
 * statusMapProvider returns.
 */
public final class CacheStatusCheckerFactory implements Provider {
    public final Provider<OfflineFileStore> fileStoreProvider;
    public final Provider<UrlExtractor> extractorProvider;
    public final Provider<CacheStatusMap> statusMapProvider;

    public CacheStatusCheckerFactory(Provider<OfflineFileStore> fileStoreProvider, Provider<UrlExtractor> extractorProvider, Provider<CacheStatusMap> statusMapProvider) {
        this.fileStoreProvider = fileStoreProvider;
        this.extractorProvider = extractorProvider;
        this.statusMapProvider = statusMapProvider;
    }

    /**
     * Implements the raw Provider type, so the result is typed Object and callers must cast it to
     * CacheStatusChecker.
     */
    @Override
    public Object get() {
        OfflineFileStore fileStore = this.fileStoreProvider.get();
        UrlExtractor extractor = this.extractorProvider.get();
        CacheStatusMap statusMap = this.statusMapProvider.get();

        return new CacheStatusChecker(fileStore, extractor, statusMap);
    }
}
