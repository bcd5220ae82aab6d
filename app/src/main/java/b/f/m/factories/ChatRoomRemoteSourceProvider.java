package b.f.m.factories;

import app.chat.data.ChatRoomRemoteSource;

/**
 * Returns the supplied remote source unchanged; a null value throws NullPointerException here
 * instead of reaching consumers.
 */
public final class ChatRoomRemoteSourceProvider implements d.a.a_2 {
    public final ApplicationModule module;
    public final d.a.a_2<ChatRoomRemoteSource> provider;

    public ChatRoomRemoteSourceProvider(ApplicationModule module, d.a.a_2<ChatRoomRemoteSource> provider) {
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
