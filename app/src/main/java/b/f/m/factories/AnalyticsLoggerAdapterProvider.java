/*
 * Wraps a Provider of AnalyticsLoggerAdapter and passes its instance through. get() asks the
 * wrapped provider on every call, so any caching is up to that provider. A null result throws
 * NullPointerException instead of being returned.
 */
package b.f.m.factories;

import app.ui.binding.AnalyticsLoggerAdapter;

public final class AnalyticsLoggerAdapterProvider implements javax.inject.Provider {
    public final ApplicationModule module;
    public final javax.inject.Provider<AnalyticsLoggerAdapter> provider;

    public AnalyticsLoggerAdapterProvider(ApplicationModule module, javax.inject.Provider<AnalyticsLoggerAdapter> provider) {
        this.module = module;
        this.provider = provider;
    }


    @Override
    public Object get() {
        AnalyticsLoggerAdapter instance = provider.get();
        if (instance == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return instance;

    }
}
