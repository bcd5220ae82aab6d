/*
 * Bundles what the template loader needs to get template data: the application context, the
 * normalizer given to each TemplateParser, the SharedPrefsCache and the RequestExecutor.
 * TemplateLoadTask builds one per run and reads these fields directly.
 */
package app.cache.store;

import android.content.Context;

import app.template.model.parse.TemplateNormalizer;
import app.core.request.RequestExecutor;

public class MemeTemplateSource implements CacheStore {
    public final Context appContext;
    public final TemplateNormalizer requestFactory;
    public final SharedPrefsCache cache;
    public final RequestExecutor fetcher;

    public MemeTemplateSource(Context context, TemplateNormalizer requestFactory, SharedPrefsCache cache, RequestExecutor fetcher) {
        if (context == null) {
            throw new IllegalArgumentException("The constructor parameters cannot be null!!!");
        }
        // Keeps the application context rather than the passed one.
        this.appContext = context.getApplicationContext();
        this.requestFactory = requestFactory;
        this.cache = cache;
        this.fetcher = fetcher;
    }
}
