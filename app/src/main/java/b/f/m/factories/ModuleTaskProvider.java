/*
 * Builds a new ApiConfig from the String of a wrapped provider on each get(). The string is passed
 * on without any null check.
 */
package b.f.m.factories;

import app.feed.data.ApiConfig;

public final class ModuleTaskProvider implements javax.inject.Provider {
    public final ApplicationModule module;
    public final javax.inject.Provider<String> provider;

    public ModuleTaskProvider(ApplicationModule module, javax.inject.Provider<String> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public Object get() {
        String value = provider.get();
        return new ApiConfig(value);
    }
}
