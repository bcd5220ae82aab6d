/*
 * Runs one maintenance pass on an executor thread. After an optional pause it asks the owner's
 * rate limiter for permission, and only if that is granted does it run a fixed sequence of steps.
 * It fetches app status, checks the license when the policy calls for it, syncs seen items and
 * other stores, and reloads the ad config. It then deletes expired room_info rows, refills, clears
 * the video cache, requests a push sync, may start an emoticon sync and finally releases the
 * limiter.
 */
package b.f.m.sync;

import android.os.SystemClock;

import app.modules.main.ads.config.AdsConfig;
import app.main.AppController;
import app.main.LicenseChecker2;
import b.f.m.factories.AppComponent;
import b.f.m.factories.ComponentHolder;
import app.emoticon.store.EmoticonManager;
import app.emoticon.store.EmoticonStorage;
import app.emoticon.store.EmoticonSyncTask;
import app.ignore.RalbeRaComponent;
import app.ignore.RalbeRaManager;
import base.app.client.license.LicenseGates;
import b.f.m.seenitems.SeenItemsRepository;
import b.f.m.seenitems.SeenItemsStore;
import app.webcache.WebServicesCache;
import cache.store.DatabaseCache;
import app.database.RefCountedDatabase;
import app.ratelimit.RateLimiter;
import app.license.LicenseGate;
import app.util.ListUtils;

import com.pelrano.memedroid.framework.App;

public class CleanupTask implements Runnable {

    public final CleanupSchedulerImpl owner;
    public final boolean delayed;

    public CleanupTask(CleanupSchedulerImpl owner, boolean delayed) {
        this.owner = owner;
        this.delayed = delayed;
    }

    @Override
    public void run() {
        if (delayed) {
            // Blocks this executor thread, not the caller, for 1800 ms when the task was queued
            // through scheduleDelayed.
            SystemClock.sleep(1800);
        }

        // A denied acquire skips the whole pass, including the limiter release at the end.
        if (((RateLimiter) owner.timer).tryAcquire()) {
            AppComponent appComponent = ((ComponentHolder) owner.context.getApplicationContext()).getAppComponent();

            ((AppController) app.main.AppComponent.ComponentHolder.getInstance(owner.context)).fetchAppStatus(true);
            LicenseGate licenseGate = LicenseGates.get(owner.context);
            if (LicenseChecker2.shouldVerify(licenseGate.policy)) {
                licenseGate.checker.checkAccess(licenseGate.callback);
            }
            ((SeenItemsRepository) SeenItemsStore.SeenItemsStoreProvider.getInstance(owner.context)).syncSeenItems(false);
            AppComponent globalComponent = App.instance.appComponent;
            globalComponent.syncManager().setEnabled(false);
            ((RalbeRaComponent) RalbeRaManager.ManagerHolder.getInstance(owner.context)).performSync(false);
            globalComponent.launchTracker();

            AdsConfig adsConfig = App.instance.appComponent.adConfigManager().getConfig();
            adsConfig.loader.load(adsConfig);
            RefCountedDatabase database = (DatabaseCache) WebServicesCache.getInstance(owner.context);
            // Removes rows whose expiration is at or before the current epoch milliseconds.
            database.getDatabase().delete("room_info", "expiration<=?", new String[]{String.valueOf(System.currentTimeMillis())});
            database.close();
            appComponent.refillScheduler().refillIfNeeded();
            globalComponent.videoLoader().clearCache();

            owner.store.requestSync();

            // Starts an emoticon sync once per interval since the last stored sync time
            EmoticonManager syncer = owner.syncer;
            // Math.abs counts the gap either way, so a stored time in the future also triggers a
            // sync once the gap reaches ONE_HOUR_MILLIS. With nothing stored, the default 0 makes
            // the gap equal to the current time, so a sync starts.
            if (!syncer.loading && Math.abs(syncer.reporter.getCurrentTimeMillis()
                    - syncer.storage.preferences.getLong("emot_lU4LC7EWq4Pb8ms8KXuTEjMogWGTQaiXZTtSlOqT", 0L)) >= EmoticonManager.ONE_HOUR_MILLIS) {
                // loading and the new timestamp are both set before the task goes to the executor,
                // so a pass running meanwhile sees the sync as started and skips it.
                syncer.loading = true;
                EmoticonStorage storage = syncer.storage;
                long currentTimeMillis = syncer.reporter.getCurrentTimeMillis();
                ListUtils.storeLong(storage.preferences, "emot_lU4LC7EWq4Pb8ms8KXuTEjMogWGTQaiXZTtSlOqT", currentTimeMillis);
                syncer.config.execute(new EmoticonSyncTask(syncer));
            }

            ((RateLimiter) owner.timer).release(true);
        }
    }
}
