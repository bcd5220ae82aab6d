/*
 * Injection provider that builds a new EmoticonStorage on every get() from the parser and
 * SharedPreferences supplied by its two providers.
 */
package app.emoticon.store;

import android.content.SharedPreferences;

public final class EmoticonStorageProvider implements javax.inject.Provider {
    public final javax.inject.Provider<EmoticonListParser> serializerProvider;
    public final javax.inject.Provider<SharedPreferences> preferencesProvider;

    public EmoticonStorageProvider(javax.inject.Provider<EmoticonListParser> provider, javax.inject.Provider<SharedPreferences> provider1) {
        serializerProvider = provider;
        preferencesProvider = provider1;
    }

    @Override
    public Object get() {
        return new EmoticonStorage(serializerProvider.get(), preferencesProvider.get());
    }
}
