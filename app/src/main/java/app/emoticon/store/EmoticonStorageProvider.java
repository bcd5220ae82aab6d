package app.emoticon.store;

import android.content.SharedPreferences;

/**
 * Builds a new EmoticonStorage on every get(), resolving the parser and the preferences each time.
 */
public final class EmoticonStorageProvider implements d.a.a_2 {
    public final d.a.a_2<EmoticonListParser> serializerProvider;
    public final d.a.a_2<SharedPreferences> preferencesProvider;

    public EmoticonStorageProvider(d.a.a_2<EmoticonListParser> provider, d.a.a_2<SharedPreferences> provider1) {
        serializerProvider = provider;
        preferencesProvider = provider1;
    }

    @Override
    public Object get() {
        return new EmoticonStorage(serializerProvider.get(), preferencesProvider.get());
    }
}
