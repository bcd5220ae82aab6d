/*
 * Application-wide controller built once through AppComponent. Its constructor switches on
 * listening for several repositories and managers, registers the profile manager with the request
 * pipeline, runs the dependency initializer, applies preference defaults and creates the
 * app-status client. fetchAppStatus asks that client for the app status and, depending on the
 * reply, posts a restart task or stores the licensing flag; canUseOfflineStore combines the
 * licence check with a remote feature flag; migrateStorage brings stored data up to storage
 * version 5.
 */
package app.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import b.b.a.m.k.d.r;
import app.ui2.ListenerView;
import app.list.UserProfileManager;
import app.stats2.StatsRepository;
import app.core.main.executor.TaskExecutor;
import app.core.main.executor.TaskExecutors;
import app.core.main.billing.AppBootstrap;
import app.ignore.RalbeRaComponent;
import app.ignore.RalbeRaManager;
import b.f.m.s0.cache.AppServiceLocator;
import b.f.m.s0.pipeline.ListenerSet;
import b.f.m.s0.pipeline.RequestBuilder;
import app.preferences.ErrorStateStore;
import b.f.m.seenitems.SeenItemsRepository;
import b.f.m.seenitems.SeenItemsStore;
import app.executor.ExecutorProvider;
import net.rentarex.Request;

import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.framework.App;

import java.io.File;
import java.util.Locale;

public class AppController extends ListenerView implements AppComponent {
    public final AppStatusClient api;

    public int launches;

    public int minVersion = 0;

    public AppController(Context context) {
        super(context);

        StatsRepository.RepositoryHolder.getInstance(context).refresh();
        ((RalbeRaManager) RalbeRaComponent.ManagerHolder.getInstance(context)).setListening(true);

        UserProfileManager profileManager = (UserProfileManager) r.r(context);
        profileManager.setListening(true);
        // Register the profile manager as a listener of the request pipeline
        ListenerSet listenerSet = ((RequestBuilder) AppServiceLocator.getInstance(profileManager.context)
                .createPipeline()).listeners;
        // The list itself is the lock, so this add is serialized with any other code that locks
        // the same list.
        synchronized (listenerSet.listeners) {
            listenerSet.listeners.add(profileManager);
        }
        ((SeenItemsRepository) SeenItemsStore.SeenItemsStoreProvider.getInstance(context)).setListening(true);
        r.s(context).a();

        ((App) context.getApplicationContext()).appComponent.getDependencies().initialize();

        // Let's set default values for the preferences
        PreferenceManager.setDefaultValues(context, R.xml.preferences_main, true);

        // The status client shares this controller's session; fetchAppStatus and PingTask both
        // send through it.
        api = new AppStatusClient("https://api.example/misc/", getSession());
    }

    /**
     * Licensed installs always get the offline store; others depend on the "offline_store" flag
     * from AppBootstrap.
     */
    public boolean canUseOfflineStore() {
        if (LicenseChecker2.isLicensed(context)) {
            return true;
        }
        AppBootstrap service = AppBootstrap.getInstance(context);
        return service.isEnabled("offline_store");
    }

    public AppStatusResponse fetchAppStatus(boolean refresh) {
        int versionCode = r.l(context);
        AppStatusResponse emptyResponse = new AppStatusResponse();
        String language = Locale.getDefault().getLanguage();
        Request request = new Request("get_app_status", 2);
        request.addParam("language", language);
        request.addParam("app_version_code", versionCode);
        // refresh=true turns the cache off for this request; otherwise a cached reply may be
        // returned.
        request.useCache = !refresh;
        // emptyResponse is filled and returned; if the integrity check in AuthenticatedClient
        // fails it comes back with status 8027 and the superclass is never called.
        AppStatusResponse response = api.sendRequest(emptyResponse, request);

        if (response.isOk()) {
            minVersion = response.minAppVersion;
            // Example: a reply with min_app_version 13, or one flagging a new version, posts a
            // restart task on the main handler; 12 or lower with no new version falls through to
            // the licensing branch.
            if (minVersion > 12
                    || response.isNewVersionAvailable()) {
                TaskExecutor executor = TaskExecutors.mainExecutor;
                ((ExecutorProvider) executor).handler.post(new HandlerPostTask(this));
            } else {
                // Outside debug mode the licensing flag is kept both in memory and in the store's
                // preferences, so it survives a restart.
                if (!response.debugMode) {
                    ErrorStateStore store = ErrorStateStore.getInstance(context);
                    boolean ignoreLicensing = store.ignoreLicensing = response.ignoreLicensing;
                    store.getPreferences().edit()
                            .putBoolean("gll_Dw85N5BPe4ZC83c7WvND", ignoreLicensing).apply();
                }
            }
        }
        return response;
    }

    // Upgrades or wipes stored data depending on the stored storage version
    public void migrateStorage(App app) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(app);
        // The stored version decides which steps run, and 5 is written only after all of them, so
        // a run that stops before the write starts over next time.
        if (pref.contains("v33FSl-a7s09_38aR")) {
            int version = pref.getInt("v33FSl-a7s09_38aR", 0);
            // Version 5 is current, so nothing is done. Example: version 2 runs both the pre-3
            // cleanup and the V5 migration; version 4 runs only the V5 migration.
            if (version == 5) return;

            if (version < 3) {
                app.deleteDatabase("favorites_log.db");

                // Delete URL storage
                app.deleteDatabase("urlcache.db");

                // Delete preferences used for offline usage
                new ClearOfflinePrefs(app).run();
            }

            if (version < 5) {
                new StorageMigrationV5(app).run();
            }

            // Put the new version
            pref.edit().putInt("v33FSl-a7s09_38aR", 5).apply();

            return;
        }

        // No storage version stored yet: delete the old databases
        app.deleteDatabase("urlcache");
        // Without a stored version the install is treated as older than versioning: old databases
        // and every top-level entry in both app file directories are removed, then version 5 is
        // stored.
        app.deleteDatabase("memefactory_db");
        app.deleteDatabase("memefactory_urls.db");
        app.deleteDatabase("statistics");
        app.deleteDatabase("templates.db");
        app.deleteDatabase("memedroid_db");

        // Remove all files on both internal and external directories.
        File dir = app.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable and listFiles
        // returns null on an I/O error, hence both checks.
        if (dir != null && dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    r.k(file);
                }
            }
        }
        dir = app.getFilesDir();
        if (dir != null && dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    r.k(file);
                }
            }
        }
        // Put the new version
        pref.edit().putInt("v33FSl-a7s09_38aR", 5).apply();
    }
}
