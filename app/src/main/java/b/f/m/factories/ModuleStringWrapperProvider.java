package b.f.m.factories;

import app.chat.data.ChatUrls;

public final class ModuleStringWrapperProvider implements d.a.a_2 {
    public final ApplicationModule module;
    public final d.a.a_2<String> provider;

    public ModuleStringWrapperProvider(ApplicationModule module, d.a.a_2<String> provider) {
        this.module = module;
        this.provider = provider;
    }

    /**
     * Builds a new ChatUrls around the supplied prefix on every call.
     */
    @Override
    public Object get() {
        String chatPrefix = provider.get();
        return new ChatUrls(chatPrefix);
    }
}
