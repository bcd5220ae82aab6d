/*
 * Relays the ChatRoomRemoteSource from a wrapped Provider. get() delegates on each call, so
 * sharing depends on that provider. A null instance is rejected with a NullPointerException
 * instead of being passed on.
 */
package b.f.m.factories;

import app.chat.data.ChatRoomRemoteSource;

public final class ChatRoomRemoteSourceProvider implements javax.inject.Provider {
    public final ApplicationModule module;
    public final javax.inject.Provider<ChatRoomRemoteSource> provider;

    public ChatRoomRemoteSourceProvider(ApplicationModule module, javax.inject.Provider<ChatRoomRemoteSource> provider) {
        this.module = module;
        this.provider = provider;
    }


    @Override
    public Object get() {
        ChatRoomRemoteSource instance = provider.get();
        if (instance == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return instance;
    }
}
