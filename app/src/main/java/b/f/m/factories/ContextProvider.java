package b.f.m.factories;

import android.content.Context;

import app.di.NetworkClientFactory;

public final class ContextProvider implements d.a.a_2 {
    public final ApplicationModule module;
    public final d.a.a_2<Context> contextSource;

    public ContextProvider(ApplicationModule module, d.a.a_2<Context> contextSource) {
        this.module = module;
        this.contextSource = contextSource;
    }

    /**
     * Builds a new network client from the supplied context on every call.
     */
    @Override public Object get() {
        Context context = contextSource.get();
        return NetworkClientFactory.createClient(context);
    }
}
