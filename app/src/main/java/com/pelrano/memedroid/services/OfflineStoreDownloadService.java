/*
 * Background service that, for each Intent delivered, runs the offline store's download on
 * IntentService's worker thread; the Intent's contents are not read.
 */
package com.pelrano.memedroid.services;

import android.app.IntentService;
import android.content.Intent;

import com.core.memedroid.offlinestore.OfflineStore;

public class OfflineStoreDownloadService extends IntentService {

    public OfflineStoreDownloadService() {
        // Name given to the IntentService worker thread.
        super("OSDS");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        OfflineStore.Provider.get(this).download();

    }

}
