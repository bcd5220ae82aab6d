/*
 * Provider that wraps the SharedPreferences from its injected provider in a PreferencesStore,
 * creating a new store on every get call.
 */
package app.feed.data;

import android.content.SharedPreferences;
import javax.inject.Provider;

public final class PreferencesStoreFactory implements Provider {
    public final Provider<SharedPreferences> preferencesProvider;

    public PreferencesStoreFactory(Provider<SharedPreferences> preferencesProvider) {
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public Object get() {
        final SharedPreferences preferences = preferencesProvider.get();
        return new PreferencesStore(preferences);
    }
}
