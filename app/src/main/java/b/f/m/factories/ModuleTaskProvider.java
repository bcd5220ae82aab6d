package b.f.m.factories;

import app.feed.data.ApiConfig;

public final class ModuleTaskProvider implements d.a.a_2 {
    public final ApplicationModule module;
    public final d.a.a_2<String> provider;

    public ModuleTaskProvider(ApplicationModule module, d.a.a_2<String> provider) {
        this.module = module;
        this.provider = provider;
    }

    /**
     * Wraps the supplied string in a new ApiConfig on every call.
     */
    @Override
    public Object get() {
        String value = provider.get();
        return new ApiConfig(value);
    }
}
