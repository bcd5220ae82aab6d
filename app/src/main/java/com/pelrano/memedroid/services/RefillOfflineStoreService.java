/*
 * Refills an offline store in the background. Each work item takes an UploadTask from the injected
 * Provider and gives it a RefillExecutor bound to this service. If no sync is running, it marks
 * the sync as running, clears the store and executes the task. If a sync is already running, the
 * thrown ApiException is caught and only its stack trace is printed.
 */
package com.pelrano.memedroid.services;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import app.core.error.ApiException;
import b.f.m.factories.ComponentHolder;
import b.f.m.b0.sync.SyncState;
import b.f.m.b0.sync.UploadTask;
import app.refill.RefillExecutor;

import javax.inject.Provider;

public class RefillOfflineStoreService extends JobIntentService {
    public static final int JOB_ID = 0;

    public Provider<UploadTask> offlineStore;

    @Override
    public void onCreate() {
        // Injection here sets offlineStore before onHandleWork calls get on it.
        super.onCreate();

        ((ComponentHolder)getApplication())
                .getAppComponent()
                .injectRefillOfflineStoreService(this);
    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        // Completely refill:
        UploadTask uploadTask = this.offlineStore.get();
        // The executor is replaced before the running check, so it is set even on a task that is
        // then rejected.
        uploadTask.executor = new RefillExecutor(this);
        try {
            if(uploadTask.syncState.running) {
                // While a sync runs, the store is left untouched and this work item ends with only
                // a stack trace.
                throw new ApiException(8007);
            }

            SyncState syncState = uploadTask.syncState;
            // Running is marked and the task recorded before the store is cleared and the task
            // executed, so a second work item arriving meanwhile takes the rejection path.
            syncState.running = true;
            syncState.task = uploadTask;
            uploadTask.store.clear();
            uploadTask.executor.execute(uploadTask);
        }
        catch (ApiException e) {
            e.printStackTrace();
        }
    }
}
