/*
 * Supplies the default SharedPreferences for a Context taken from a wrapped Provider, not from the
 * module's own context field. Each get() resolves the context again and looks up its default
 * preferences. A null preferences object throws NullPointerException.
 */
package b.f.m.factories;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class ModulePreferencesProvider implements javax.inject.Provider {

    public final ApplicationModule module;
    public final javax.inject.Provider<Context> provider;

    public ModulePreferencesProvider(ApplicationModule module, javax.inject.Provider<Context> provider) {
        this.module = module;
        this.provider = provider;
    }


    @Override
    public Object get() {
        Context context = provider.get();
        SharedPreferences instance = PreferenceManager.getDefaultSharedPreferences(context);
        if (instance == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }

        return instance;
    }
}
