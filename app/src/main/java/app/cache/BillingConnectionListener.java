package app.cache;

import app.cache.error.CacheStateException;
import app.cache.model.CacheEntry;
import app.cache.result.CancelResult;
import app.cache.result.PurchaseResult;

/**
 * Restores purchases once a helper is connected: asks the store which products this account
 * owns and saves a signed entry for each into the manager. A failed connection restores nothing.
 */
public class BillingConnectionListener implements BillingHelper.ConnectionListener {
    public final BillingManager manager;
    public final BillingHelper helper;

    public BillingConnectionListener(BillingManager manager, BillingHelper helper) {
        this.manager = manager;
        this.helper = helper;
    }

    @Override
    public void onConnectionFinished(CancelResult result) {
        if (!result.isSuccess()) {
            return;
        }
        // The query talks to the billing service synchronously, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    PurchaseResult inventory = helper.queryInventory(false, null);
                    if (inventory.isSuccess()) {
                        for (CacheEntry entry : inventory.registry.entries.values()) {
                            entry.signature = manager.computeSignature(entry);
                            entry.source = 0;
                            manager.saveEntry(entry, 0);
                        }
                    }
                } catch (CacheStateException ignored) {
                } finally {
                    helper.disconnect();
                }
            }
        }).start();
    }
}
