package app.cache;

import java.util.concurrent.CountDownLatch;

import app.cache.result.CancelResult;

/**
 * Lets a background caller wait for a helper's connection: releases the latch when the
 * connection attempt finishes, whatever its outcome (the caller then checks isConnected()).
 */
public class SyncConnectionListener implements BillingHelper.ConnectionListener {
    public final BillingHelper helper;
    public final CountDownLatch latch;

    public SyncConnectionListener(BillingHelper helper, CountDownLatch latch) {
        this.helper = helper;
        this.latch = latch;
    }

    @Override
    public void onConnectionFinished(CancelResult result) {
        latch.countDown();
    }
}
