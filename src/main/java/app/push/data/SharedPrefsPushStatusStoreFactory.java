package app.push.data;

import android.content.SharedPreferences;

import di.provider.InstanceProvider;

public final class SharedPrefsPushStatusStoreFactory implements InstanceProvider {
    public final InstanceProvider<SharedPreferences> prefsProvider;

    public SharedPrefsPushStatusStoreFactory(InstanceProvider<SharedPreferences> prefsProvider) {
        this.prefsProvider = prefsProvider;
    }

    /**
     * Each call wraps whatever SharedPreferences the provider returns in a new store.
     */
    @Override
    public Object get() {
        return new SharedPrefsPushStatusStore(prefsProvider.get());
    }
}
