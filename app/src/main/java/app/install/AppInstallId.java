/*
 * Keeps a per-install id and a first-run timestamp in the default shared preferences, under keys
 * derived from the namespace. The constructor stores the timestamp once, and getId reads the id
 * lazily, creating, saving and caching one on first use.
 */
package app.install;

import android.content.Context;
import android.preference.PreferenceManager;

import b.b.a.m.k.d.r;

import java.util.UUID;

/**
 * Provider of a unique ID kept in the default shared preferences
 */
public class AppInstallId {
    public static AppInstallId instance;
    public final Context context;
    public final String namespace;
    public final String idKey;
    public final String installTimeKey;
    public String cachedId = null;

    public AppInstallId(Context context, String namespace) {
        this.context = context.getApplicationContext();
        this.namespace = namespace;

        this.idKey = r.a("9h4C{}DJoKxotlifo6eyF=_;;cP" + namespace);
        this.installTimeKey = r.a("6,q}Vayyj;N<v3S" + namespace);

        // Record the time of the first run
        if (!PreferenceManager.getDefaultSharedPreferences(this.context).contains(installTimeKey)) {
            PreferenceManager.getDefaultSharedPreferences(this.context)
                    .edit()
                    .putLong(installTimeKey, System.currentTimeMillis())
                    .apply();
        }
    }

    /**
     * Lazily creates one process-wide instance with the package name as namespace; contexts passed
     * on later calls are ignored.
     */
    public static synchronized AppInstallId getInstance(Context context) {
        if (instance == null) {
            instance = new AppInstallId(context, context.getPackageName());
        }
        return instance;
    }

    public synchronized String getId() {
        if (cachedId != null) {
            return cachedId;
        }

        cachedId = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(idKey, null);

        if (cachedId == null) {
            // A new id combines a random UUID with the namespace; apply saves asynchronously, and
            // the cached field keeps repeated calls returning the same value.
            cachedId = r.a(UUID.randomUUID().toString() + namespace);
            PreferenceManager.getDefaultSharedPreferences(context)
                    .edit()
                    .putString(idKey, cachedId)
                    .apply();
        }
        return cachedId;
    }
}
