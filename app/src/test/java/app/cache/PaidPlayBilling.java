/*
 * A fake Play billing service for tests: install() registers a resolvable service for the billing
 * bind intent and makes binding to it return this Binder, and onTransact answers each call by its
 * transaction code. Tests put product ids in owned before the app asks, and getPurchases reports
 * each of them as a completed purchase. purchaseQueries counts those getPurchases calls. install()
 * has to run before the app binds, because otherwise no service resolves.
 */
package app.cache;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import static org.robolectric.Shadows.shadowOf;

/**
 * The tests' one exception to "billing answers unpaid": a Play Store billing service (binder
 * interface version 3) that sells every product. Installed only by the tests that call
 * {@link #install()}; without it the app finds no billing service and nothing counts as bought.
 */
public final class PaidPlayBilling extends Binder {
    /**
     * Every incoming parcel must start with this interface token; enforceInterface throws a
     * SecurityException on any other one.
     */
    private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

    /** Products this account owns (as getPurchases reports them). */
    public final ArrayList<String> owned = new ArrayList<>();
    /** How many times the app asked for owned products. */
    public final AtomicInteger purchaseQueries = new AtomicInteger();

    public static PaidPlayBilling install() {
        Application app = RuntimeEnvironment.getApplication();
        // The resolve info and the binding are both keyed on this exact intent, package included,
        // so a bind request has to match it to reach the fake.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "com.android.vending.billing.InAppBillingService";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
        PaidPlayBilling service = new PaidPlayBilling();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name), service);
        return service;
    }

    /** What the purchase screen hands back after buying sku. */
    public static Intent purchaseResult(String sku) throws Exception {
        // Response code 0 and purchaseState 0 report a successful, completed purchase of sku.
        JSONObject purchase = new JSONObject().put("orderId", "GPA.test-1").put("productId", sku)
                .put("purchaseTime", 1600000000000L).put("purchaseState", 0);
        return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", purchase.toString());
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        data.enforceInterface(DESCRIPTOR);
        // The client reads this no-exception header before any result, so it is written first on
        // every path.
        reply.writeNoException();
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        switch (code) {
            // isBillingSupported answers with a bare int 0 and returns before any Bundle is
            // written.
            case FIRST_CALL_TRANSACTION: // isBillingSupported
                reply.writeInt(0);
                return true;
            case FIRST_CALL_TRANSACTION + 2: // getBuyIntent
                answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                        new Intent("com.android.vending.billing.PURCHASE"), PendingIntent.FLAG_IMMUTABLE));
                break;
            case FIRST_CALL_TRANSACTION + 3: // getPurchases
                ArrayList<String> list = new ArrayList<>();
                try {
                    for (String sku : owned) {
                        // JSONObject.put throws a checked JSONException, which is rethrown
                        // unchecked because onTransact cannot declare it.
                        list.add(new JSONObject().put("orderId", "GPA.test-" + sku).put("productId", sku)
                                .put("purchaseTime", 1600000000000L).put("purchaseState", 0).toString());
                    }
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", list);
                purchaseQueries.incrementAndGet();
                break;
            // Any code not listed, including getSkuDetails, gets an empty details list alongside
            // RESPONSE_CODE 0.
            default: // getSkuDetails: no details
                answer.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
                break;
        }
        // The 1 marks a non-null Bundle, which the client reads before it unparcels the Bundle
        // itself.
        reply.writeInt(1);
        answer.writeToParcel(reply, 0);
        return true;
    }
}
