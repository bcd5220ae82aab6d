/*
 * Provider that builds a new FlagStoreImpl on every get(), backed by whatever SharedPreferences
 * the injected provider returns at that moment.
 */
package app.settings2;

import android.content.SharedPreferences;
import javax.inject.Provider;

public final class FlagStoreFactory implements Provider<FlagStore> {
    public final Provider<SharedPreferences> prefsProvider;

    public FlagStoreFactory(Provider<SharedPreferences> prefsProvider) {
        this.prefsProvider = prefsProvider;
    }

    @Override
    public FlagStore get() {
        return new FlagStoreImpl(this.prefsProvider.get());
    }
}
