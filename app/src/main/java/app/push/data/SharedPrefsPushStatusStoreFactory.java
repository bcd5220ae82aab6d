/*
 * Supplies a new SharedPrefsPushStatusStore on each get(), backed by the SharedPreferences the
 * injected provider returns at that call.
 */
package app.push.data;

import android.content.SharedPreferences;

import javax.inject.Provider;

public final class SharedPrefsPushStatusStoreFactory implements Provider {
    public final Provider<SharedPreferences> prefsProvider;

    public SharedPrefsPushStatusStoreFactory(Provider<SharedPreferences> prefsProvider) {
        this.prefsProvider = prefsProvider;
    }

    @Override
    public Object get() {
        return new SharedPrefsPushStatusStore(prefsProvider.get());
    }
}
