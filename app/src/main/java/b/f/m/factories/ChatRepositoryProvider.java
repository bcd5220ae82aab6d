/*
 * Forwards the ChatRepository produced by a wrapped Provider. get() delegates on every call and
 * adds no caching. It turns a null result into a NullPointerException rather than returning it.
 */
package b.f.m.factories;

import app.cache.tasks.ChatRepository;

public final class ChatRepositoryProvider implements javax.inject.Provider {

    public final ApplicationModule module;
    public final javax.inject.Provider<ChatRepository> provider;

    public ChatRepositoryProvider(ApplicationModule module, javax.inject.Provider<ChatRepository> provider) {
        this.module = module;
        this.provider = provider;
    }


    @Override
    public Object get() {
        ChatRepository instance = provider.get();
        if (instance == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return instance;
    }
}
