/*
 * Speaks the service's binder protocol by hand. Each call writes the interface descriptor, version
 * 3, the package name and the item type into a Parcel and runs a synchronous transact. Calls need
 * an order: connect first, and queries or purchases work only after its listener reported success;
 * launchPurchaseFlow connects on its own when needed. A started purchase keeps its request code
 * and listener in fields until handleActivityResult consumes them, so one helper tracks one
 * purchase at a time. A bought item is signed by the manager and saved through it.
 */
package app.cache;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.cache.error.CacheStateException;
import app.cache.model.CacheEntry;
import app.cache.model.EntryRegistry;
import app.cache.model.SkuDetails;
import app.cache.result.CancelResult;
import app.cache.result.PurchaseResult;

/**
 * Talks to the Play Store's in-app billing service (version 3 of its binder interface) for one
 * manager: connects, queries owned products and product details, runs a purchase and hands the
 * purchase screen's result back. Where the store's billing service is not installed the
 * connection fails with code 3 (billing unavailable) and nothing counts as bought.
 */
public class BillingHelper {
    /**
     * Codes as they appear under RESPONSE_CODE; only the ones this class produces or tests are
     * named.
     */
    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_BILLING_UNAVAILABLE = 3;
    public static final int RESULT_ERROR = 6;

    static final String SERVICE_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    static final String SERVICE_PACKAGE = "com.android.vending";
    static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
    /**
     * Transaction numbers count up from FIRST_CALL_TRANSACTION, the way AIDL-generated stubs
     * number their methods.
     */
    static final int TRANSACTION_IS_BILLING_SUPPORTED = IBinder.FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_GET_SKU_DETAILS = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_GET_BUY_INTENT = IBinder.FIRST_CALL_TRANSACTION + 2;
    static final int TRANSACTION_GET_PURCHASES = IBinder.FIRST_CALL_TRANSACTION + 3;
    static final String ITEM_TYPE_INAPP = "inapp";

    public final BillingManager manager;
    public final Context context;
    /**
     * Null until onServiceConnected runs, and null again after disconnect or when the service goes
     * away.
     */
    public IBinder service;
    public ServiceConnection connection;
    /**
     * True only while bound and after the service reported in-app billing as supported;
     * queryInventory and launchPurchaseFlow check it before any binder call.
     */
    public boolean connected;

    /**
     * -1 marks that no purchase is waiting for its result.
     */
    public int purchaseRequestCode = -1;
    public PurchaseListener purchaseListener;

    public BillingHelper(BillingManager manager) {
        this.manager = manager;
        this.context = manager.context;
    }

    public interface ConnectionListener {
        void onConnectionFinished(CancelResult result);
    }

    public interface PurchaseListener {
        void onPurchaseFinished(CancelResult result);
    }

    public boolean isConnected() {
        return connected;
    }

    /** Binds the store's billing service; the listener hears whether in-app billing can be used. */
    public void connect(final ConnectionListener listener) {
        // A second connect reports success right away and does not bind again.
        if (connected) {
            listener.onConnectionFinished(new CancelResult(RESULT_OK, "Already connected"));
            return;
        }
        Intent intent = new Intent(SERVICE_ACTION);
        intent.setPackage(SERVICE_PACKAGE);
        // Asking the package manager first catches a device without the service. That case and a
        // failed bind both reach the listener as code 3.
        List<?> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services == null || services.isEmpty()) {
            listener.onConnectionFinished(new CancelResult(RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device"));
            return;
        }
        // Service connection callbacks arrive later on the main thread, so the listener usually
        // hears the result after connect has returned.
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = binder;
                int code;
                try {
                    // A synchronous binder call made on the main thread.
                    code = isBillingSupported();
                } catch (RemoteException e) {
                    code = RESULT_ERROR;
                }
                // Any code other than 0, including 6 when the call itself failed, leaves the
                // helper unconnected while service stays set.
                connected = code == RESULT_OK;
                listener.onConnectionFinished(new CancelResult(code,
                        connected ? "Setup successful" : "In-app billing not supported"));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // The binding itself remains, so a later disconnect still unbinds.
                service = null;
                connected = false;
            }
        };
        // A false return means nothing was bound and no callback will come, so the connection is
        // dropped here.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            connection = null;
            listener.onConnectionFinished(new CancelResult(RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device"));
        }
    }

    public void disconnect() {
        // unbindService throws IllegalArgumentException for a connection that is not bound.
        // Swallowing it lets disconnect run more than once.
        if (connection != null) {
            try {
                context.unbindService(connection);
            } catch (IllegalArgumentException ignored) {
            }
        }
        // Reset even when unbinding failed.
        connection = null;
        service = null;
        connected = false;
    }

    /**
     * Owned products and, when asked, the details of the given skus. Blocks on the billing
     * service, so it must run off the main thread.
     */
    public PurchaseResult queryInventory(boolean querySkuDetails, List<String> skus) throws CacheStateException {
        // Fails with code 3 before any binder call, so a helper that never connected does not
        // reach a null binder.
        if (!connected || service == null) {
            throw new CacheStateException(RESULT_BILLING_UNAVAILABLE, "Billing service not connected");
        }
        EntryRegistry registry = new EntryRegistry();
        try {
            String token = null;
            // The first page is asked for with a null token. A reply may carry a continuation
            // token for the next page, and the loop ends on a missing or empty one. Example: pages
            // of 3 and then 2 purchases give 5 entries after two calls.
            do {
                Bundle owned = getPurchases(token);
                int code = responseCode(owned);
                if (code != RESULT_OK) {
                    // A failed page returns what earlier pages collected, together with the error
                    // code.
                    return new PurchaseResult(new CancelResult(code, "Error refreshing inventory"), registry);
                }
                ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                if (data != null) {
                    for (String json : data) {
                        JSONObject purchase = new JSONObject(json);
                        CacheEntry entry = new CacheEntry(purchase.optString("orderId"),
                                purchase.optString("productId"), purchase.optLong("purchaseTime"),
                                purchase.optInt("purchaseState"));
                        // Keyed by sku, so a later purchase of the same sku replaces the earlier
                        // entry.
                        registry.entries.put(entry.sku, entry);
                    }
                }
                token = owned.getString("INAPP_CONTINUATION_TOKEN");
            } while (token != null && token.length() > 0);

            // Details are queried only when asked for and the sku list is non-empty; otherwise the
            // registry holds only owned purchases.
            if (querySkuDetails && skus != null && !skus.isEmpty()) {
                Bundle query = new Bundle();
                query.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(skus));
                Bundle details = getSkuDetails(query);
                int code = responseCode(details);
                if (code != RESULT_OK) {
                    return new PurchaseResult(new CancelResult(code, "Error querying details"), registry);
                }
                ArrayList<String> list = details.getStringArrayList("DETAILS_LIST");
                if (list != null) {
                    for (String json : list) {
                        JSONObject item = new JSONObject(json);
                        SkuDetails skuDetails = new SkuDetails(item.optString("productId"),
                                item.optString("price"), item.optString("title"));
                        registry.details.put(skuDetails.sku, skuDetails);
                    }
                }
            }
        } catch (RemoteException e) {
            // Only a failing binder call throws. Error codes and bad JSON come back as a result
            // with the partial registry.
            throw new CacheStateException(RESULT_ERROR, "Remote exception while refreshing inventory");
        } catch (JSONException e) {
            return new PurchaseResult(new CancelResult(RESULT_ERROR, "Bad response from billing service"), registry);
        }
        return new PurchaseResult(new CancelResult(RESULT_OK, "Inventory refreshed"), registry);
    }

    /**
     * Starts buying the sku from the activity; connects first when needed. The listener hears the
     * outcome, now when the purchase cannot start, or later from handleActivityResult.
     */
    public void launchPurchaseFlow(final Activity activity, final String sku, final int requestCode,
                                   final PurchaseListener listener, final String extraData) {
        // When not connected, connect first and call this method again from its listener;
        // connected is true by then, so the buy path runs. A failed connect goes to the purchase
        // listener instead.
        if (!connected) {
            connect(new ConnectionListener() {
                @Override
                public void onConnectionFinished(CancelResult result) {
                    if (result.isSuccess()) {
                        launchPurchaseFlow(activity, sku, requestCode, listener, extraData);
                    } else if (listener != null) {
                        listener.onPurchaseFinished(result);
                    }
                }
            });
            return;
        }
        try {
            Bundle buy = getBuyIntent(sku, extraData);
            int code = responseCode(buy);
            if (code != RESULT_OK) {
                if (listener != null) {
                    listener.onPurchaseFinished(new CancelResult(code, "Unable to buy item"));
                }
                return;
            }
            // A reply without BUY_INTENT makes getIntentSender throw, and the RuntimeException
            // catch below turns that into code 6.
            PendingIntent pendingIntent = buy.getParcelable("BUY_INTENT");
            // Stored before the screen starts, because handleActivityResult matches the incoming
            // result against this code.
            purchaseRequestCode = requestCode;
            purchaseListener = listener;
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode,
                    new Intent(), 0, 0, 0);
        } catch (RemoteException | IntentSender.SendIntentException | RuntimeException e) {
            purchaseListener = null;
            if (listener != null) {
                listener.onPurchaseFinished(new CancelResult(RESULT_ERROR, "Failed to start purchase"));
            }
        }
    }

    /** True when the result belongs to the purchase started here; the entry is saved on success. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with any other request code are not consumed, so the caller can pass them on.
        if (requestCode != purchaseRequestCode) {
            return false;
        }
        PurchaseListener listener = purchaseListener;
        // Cleared before the listener runs, so a listener that starts another purchase keeps its
        // own code and listener.
        purchaseRequestCode = -1;
        purchaseListener = null;
        CancelResult result;
        if (data == null) {
            result = new CancelResult(RESULT_ERROR, "Null data in purchase result");
        } else {
            Object codeValue = data.getExtras() != null ? data.getExtras().get("RESPONSE_CODE") : null;
            // A missing or non-numeric RESPONSE_CODE counts as 0, as in responseCode.
            int code = codeValue instanceof Number ? ((Number) codeValue).intValue() : RESULT_OK;
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            // Example: RESULT_OK with code 0 but no INAPP_PURCHASE_DATA falls to the last branch
            // and reports 6. RESULT_OK with code 7 reports 7. A cancelled screen reports 1,
            // whatever the code.
            if (resultCode == Activity.RESULT_OK && code == RESULT_OK && purchaseData != null) {
                try {
                    JSONObject purchase = new JSONObject(purchaseData);
                    CacheEntry entry = new CacheEntry(purchase.optString("orderId"),
                            purchase.optString("productId"), purchase.optLong("purchaseTime"),
                            purchase.optInt("purchaseState"));
                    // Signed by the manager before being saved with source 0, the same steps the
                    // inventory restore takes.
                    entry.signature = manager.computeSignature(entry);
                    entry.source = 0;
                    manager.saveEntry(entry, 0);
                    result = new CancelResult(RESULT_OK, "Purchase successful");
                } catch (JSONException e) {
                    result = new CancelResult(RESULT_ERROR, "Failed to parse purchase data");
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                result = new CancelResult(RESULT_USER_CANCELED, "User cancelled");
            } else {
                result = new CancelResult(code != RESULT_OK ? code : RESULT_ERROR, "Purchase failed");
            }
        }
        if (listener != null) {
            listener.onPurchaseFinished(result);
        }
        // True for failures and cancels too, since the result belonged to this purchase and was
        // consumed.
        return true;
    }

    static int responseCode(Bundle bundle) {
        Object value = bundle != null ? bundle.get("RESPONSE_CODE") : null;
        // An absent or non-numeric value reads as 0.
        return value instanceof Number ? ((Number) value).intValue() : RESULT_OK;
    }

    int isBillingSupported() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Version 3 of the billing interface, written right after the descriptor in every call
            // here.
            data.writeInt(3);
            data.writeString(context.getPackageName());
            data.writeString(ITEM_TYPE_INAPP);
            service.transact(TRANSACTION_IS_BILLING_SUPPORTED, data, reply, 0);
            // readException rethrows an exception the service wrote into the reply; only after
            // that is the result code read.
            reply.readException();
            return reply.readInt();
        } finally {
            // Both parcels are recycled in finally, also when transact throws.
            reply.recycle();
            data.recycle();
        }
    }

    Bundle getSkuDetails(Bundle skus) throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        data.writeInt(3);
        data.writeString(context.getPackageName());
        data.writeString(ITEM_TYPE_INAPP);
        // The 1 marks a non-null Bundle ahead of its contents, the way Parcelable arguments are
        // written.
        data.writeInt(1);
        skus.writeToParcel(data, 0);
        return transactForBundle(TRANSACTION_GET_SKU_DETAILS, data);
    }

    Bundle getBuyIntent(String sku, String extraData) throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        data.writeInt(3);
        data.writeString(context.getPackageName());
        data.writeString(sku);
        data.writeString(ITEM_TYPE_INAPP);
        data.writeString(extraData);
        return transactForBundle(TRANSACTION_GET_BUY_INTENT, data);
    }

    Bundle getPurchases(String continuationToken) throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        data.writeInt(3);
        data.writeString(context.getPackageName());
        data.writeString(ITEM_TYPE_INAPP);
        // A null token asks for the first page.
        data.writeString(continuationToken);
        return transactForBundle(TRANSACTION_GET_PURCHASES, data);
    }

    /**
     * Takes over data: it is recycled here after the call, so callers must not use it again.
     */
    Bundle transactForBundle(int transaction, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            service.transact(transaction, data, reply, 0);
            reply.readException();
            // A leading 0 marks a null Bundle, which reaches callers as null.
            return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
