/*
 * Stateless provider that returns a new UrlExtractor on each call; InstanceHolder creates a single
 * factory instance the first time the holder class is accessed.
 */
package offline.cache;

import javax.inject.Provider;

public final class UrlExtractorFactory implements Provider {
    public static final class InstanceHolder {
        public static final UrlExtractorFactory INSTANCE = new UrlExtractorFactory();
    }

    public UrlExtractorFactory() {
    }

    @Override
    public Object get() {
        return new UrlExtractor();
    }
}
