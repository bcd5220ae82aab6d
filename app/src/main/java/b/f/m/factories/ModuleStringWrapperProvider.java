/*
 * Turns the String from the injected provider into a ChatUrls each time get runs.
 */
package b.f.m.factories;

import app.chat.data.ChatUrls;

public final class ModuleStringWrapperProvider implements javax.inject.Provider {
    public final ApplicationModule module;
    public final javax.inject.Provider<String> provider;

    public ModuleStringWrapperProvider(ApplicationModule module, javax.inject.Provider<String> provider) {
        this.module = module;
        this.provider = provider;
    }

    /**
     * Builds a new ChatUrls around the supplied prefix on every call.
     */
    @Override
    public Object get() {
        // The prefix goes on as received, with no null check here, so a null string reaches the
        // ChatUrls constructor.
        String chatPrefix = provider.get();
        return new ChatUrls(chatPrefix);
    }
}
