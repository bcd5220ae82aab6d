/*
 * Checks the offline store's background refill through job 1202. The first test signs in, sets a
 * store size and the AUTO policy, and lets a splash start enqueue the job. It then runs
 * RefillOfflineStoreService's work directly and compares the stored items, their files and the
 * shared sync counters. After that it marks a refill as running and shows that a second run
 * fetches nothing. The second test calls RefillScheduler.refillIfNeeded under each size, policy
 * and Wi-Fi state and checks whether the job became pending. Settings, scheduler, repository and
 * shared store all come from the application's component.
 */
package com.pelrano.memedroid.services;

import android.Manifest;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelrano.memedroid.Host;
import com.pelrano.memedroid.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import app.account.SignInHelper;
import app.item.model.ImageItem;
import app.item.model.Item;
import app.main.Settle;
import app.offline.model.OfflineStoreSettings;
import app.offline.refill.RefillScheduler;
import app.offlinestore.sync.SharedStore;
import b.f.m.b0.sync.SyncMode;
import b.f.m.factories.AppComponent;
import b.f.m.factories.ComponentHolder;
import offline.cache.OfflineFileStore;
import stubs.backend.OfflineStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The offline store's background refill: job 1202 of RefillOfflineStoreService. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundRefillTest {

    /**
     * The test application implements ComponentHolder, and every app object the tests touch is
     * reached through its component.
     */
    private static AppComponent component() {
        return ((ComponentHolder) RuntimeEnvironment.getApplication()).getAppComponent();
    }

    private static JobScheduler jobs() {
        return (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    /**
     * Lists item ids in order, for comparing the store before and after and for the failure
     * message.
     */
    private static List<Long> ids(List<Item> items) {
        List<Long> ids = new ArrayList<>();
        for (Item item : items) ids.add(item.getId());
        return ids;
    }

    @Test
    public void appStartRefillsTheStoreAndASecondRequestWhileRunningIsDropped() throws Exception {
        SignInHelper.loginAs(SignInHelper.newName("refill"));
        Application app = RuntimeEnvironment.getApplication();
        // A nonzero size with the AUTO policy lets the app start enqueue the refill. The second
        // test shows that size 0 or MANUAL keeps it out.
        component().offlineStoreSettings().setLimit(100);
        component().offlineStoreSettings().setPolicy(SyncMode.AUTO);

        Robolectric.buildActivity(SplashActivity.class).setup();
        // The job is only checked as pending here; its work is run by hand below.
        assertTrue(Settle.until(() -> jobs().getPendingJob(1202) != null));

        // The batch counter is read before the run because its value carries over from earlier
        // work, and the run must add exactly one.
        int batches = OfflineStore.batches.get();
        RefillOfflineStoreService service = Robolectric.buildService(RefillOfflineStoreService.class).create().get();
        service.onHandleWork(new Intent(app, RefillOfflineStoreService.class));
        assertEquals(batches + 1, OfflineStore.batches.get());
        List<Item> stored = component().localStoreRepository().getStore();
        // The failure message lists the stored ids. The single batch must include item 1001 and at
        // least 12 items.
        assertTrue(ids(stored).toString(), ids(stored).contains(1001L) && stored.size() >= 12);
        for (Item item : stored) {
            // Each stored item must have a file on disk at the path OfflineFileStore gives for its
            // URL. The cast assumes every stored item is an ImageItem.
            assertTrue(new OfflineFileStore(app).getFile(((ImageItem) item).getUrl()).isFile());
        }
        SharedStore shared = component().sharedStore();
        // After a good run, synced equals the number of items stored, failed is 0 and running is
        // cleared.
        assertEquals(stored.size(), shared.synced);
        assertEquals(0, shared.failed);
        assertFalse(shared.state.running);

        // While a refill runs, another request is answered 8007 and dropped: nothing is fetched.
        shared.state.running = true;
        service.onHandleWork(new Intent(app, RefillOfflineStoreService.class));
        assertEquals(batches + 1, OfflineStore.batches.get());
        // The same ids in the same order and an unchanged synced count show that the dropped
        // request touched neither the store nor the counters.
        assertEquals(ids(stored), ids(component().localStoreRepository().getStore()));
        assertEquals(stored.size(), shared.synced);
    }

    @Test
    public void refillIsEnqueuedOnlyWhenSizeAndPolicyAndNetworkAllow() throws Exception {
        Host.start();
        Application app = RuntimeEnvironment.getApplication();
        // Granted so the app may read network state. The Wi-Fi entry is then set as disconnected.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        OfflineStoreSettings settings = component().offlineStoreSettings();
        RefillScheduler scheduler = component().refillScheduler();

        settings.setPolicy(SyncMode.AUTO);
        scheduler.refillIfNeeded();
        assertNull("size 0 keeps the store off", jobs().getPendingJob(1202));

        // Once a size is set, MANUAL still leaves the job out.
        settings.setLimit(100);
        settings.setPolicy(SyncMode.MANUAL);
        scheduler.refillIfNeeded();
        assertNull(jobs().getPendingJob(1202));

        // AUTO_OVER_WIFI needs a connected Wi-Fi entry, so the disconnected one keeps the job out.
        settings.setPolicy(SyncMode.AUTO_OVER_WIFI);
        scheduler.refillIfNeeded();
        assertNull("no Wi-Fi", jobs().getPendingJob(1202));

        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        scheduler.refillIfNeeded();
        assertNotNull(jobs().getPendingJob(1202));
        // Cleared so the next check starts with no pending job.
        jobs().cancelAll();

        // With no Wi-Fi entry at all, plain AUTO still enqueues; only the over-Wi-Fi policy
        // depends on Wi-Fi here.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        settings.setPolicy(SyncMode.AUTO);
        scheduler.refillIfNeeded();
        assertNotNull(jobs().getPendingJob(1202));
    }
}
