/*
 * Passes through the BackgroundExecutor from a wrapped Provider. Each get() calls that provider
 * again rather than keeping a copy. A null from the provider ends in NullPointerException, so
 * callers never receive null.
 */
package b.f.m.factories;

import app.core.task.BackgroundExecutor;

public final class BackgroundExecutorProvider implements javax.inject.Provider {
    public final ApplicationModule module;
    public final javax.inject.Provider<BackgroundExecutor> provider;

    public BackgroundExecutorProvider(ApplicationModule module, javax.inject.Provider<BackgroundExecutor> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public Object get() {
        BackgroundExecutor instance = provider.get();
        if (instance == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return instance;
    }
}
