package b.f.m.factories;

import app.emoticon.store.NetworkEmoticonSource;

public final class NetworkEmoticonSourceProvider implements d.a.a_2 {

    public final ApplicationModule module;
    public final d.a.a_2<NetworkEmoticonSource> provider;

    public NetworkEmoticonSourceProvider(ApplicationModule module, d.a.a_2<NetworkEmoticonSource> provider) {
        this.module = module;
        this.provider = provider;
    }


    /**
     * Returns the supplied emoticon source unchanged, throwing NullPointerException at once if it
     * is null rather than at first use.
     */
    @Override
    public Object get() {
        NetworkEmoticonSource instance = provider.get();
        if (instance == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return instance;

    }
}
