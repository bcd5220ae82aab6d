package app.billing.flow;

import android.app.Activity;
import android.content.Intent;

import app.cache.BillingHelper;
import app.cache.BillingManager;

/**
 * One activity's purchase flow: starts an in-app purchase through a helper of the app's billing
 * manager and hands the purchase screen's result back to that helper.
 */
public class PurchaseFlow {
    public final BillingManager billingManager;
    public final Activity activity;
    public BillingHelper helper;

    public PurchaseFlow(BillingManager billingManager, Activity activity) {
        this.billingManager = billingManager;
        this.activity = activity;
    }

    /**
     * Request codes of the purchase screen start here, clear of the drawer's login codes (1-7),
     * which DrawerActivity takes before the purchase flow sees a result.
     */
    public static final int REQUEST_BASE = 10000;

    /** Starts buying the given product; the listener hears the outcome. */
    public void startPurchase(String sku, int requestCode, String extraData, BillingHelper.PurchaseListener listener) {
        helper = billingManager.createHelper();
        helper.launchPurchaseFlow(activity, sku, REQUEST_BASE + requestCode, listener, extraData);
    }

    /** True when the result belonged to a purchase started here and was handled. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return helper != null && helper.handleActivityResult(requestCode, resultCode, data);
    }

    /** Implemented by activities that offer a purchase flow to their fragments and dialogs. */
    public interface FlowProvider {
        PurchaseFlow getFlow();
    }
}
