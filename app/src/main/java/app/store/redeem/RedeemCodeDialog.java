/*
 * Shows a dialog where the user types a promotional code, sends it to a remote service on a
 * background task, and stores the granted items locally only after the reply's RSA signature and
 * echoed nonce both match. The OK button starts a RedeemTask, whose doInBackground posts the code
 * and saves one cache entry per granted item through the billing manager. It then looks up display
 * titles for those items through a billing helper, waiting up to ten seconds for it to connect.
 * onPostExecute turns the outcome into a separate success dialog or an inline error, and does
 * nothing if the view was destroyed meanwhile.
 */
package app.store.redeem;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import app.cache.BillingHelper;
import app.cache.BillingManager;
import app.cache.SyncConnectionListener;
import app.cache.error.CacheStateException;
import app.cache.model.CacheEntry;
import app.cache.model.EntryRegistry;
import app.cache.model.SkuDetails;
import app.cache.result.PurchaseResult;
import app.cache.util.DetailKeys;
import app.cache.util.PendingBatch;
import app.executor.ExecutorProvider;
import app.core.common.task.BackgroundTask;
import app.core.common.util.codec.ByteDecoder;
import app.errors.StorageException;
import app.core.main.billing.AppBootstrap;
import app.core.main.billing.EncodedStringReader;
import app.di.NetworkClientFactory;
import app.dialog.BaseMessageDialogFragment;
import app.dialog.MessageDialogFragment;
import app.core.main.executor.TaskExecutor;
import app.core.main.executor.TaskExecutors;
import app.core.request.ApiRequest;
import app.core.request.RequestExecutor;

import b.b.a.m.k.d.r;

import com.zalvarex.memedroidpro.R;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedeemCodeDialog extends BaseMessageDialogFragment {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Set when the content view is inflated and cleared in onDestroyView; a null value tells
     * onPostExecute that the dialog's view is gone.
     */
    public EditText codeInput;
    /**
     * Obtained in onCreate from the hosting activity; getRedeemedItemsSkuDetails creates its
     * billing helper from it.
     */
    public AppBootstrap billingHelper;
    /**
     * Code read from the arguments and used once to prefill the input field.
     */
    public String promoCode;

    @Override
    public void setupViewContainer(ViewGroup container, Bundle savedInstanceState) {
        container.setVisibility(View.VISIBLE);
        codeInput = (EditText) LayoutInflater.from(container.getContext())
                .inflate(R.layout.dialog_content_redeem_promocode, container, true)
                .findViewById(R.id.dialog_content_redeem_promocode_text_input);
        // Prefills only on a fresh creation; after recreation the EditText restores the user's own
        // text, which prefilling would overwrite.
        if (savedInstanceState == null && promoCode != null) {
            codeInput.setText(promoCode);
        }
    }

    @Override
    public void setupPositiveButton(TextView positiveButton) {
        positiveButton.setText(R.string.ok);
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeInput.getText().toString();
                // An empty field does nothing, so no request is ever sent for a blank code.
                if (code.length() > 0) {
                    TaskExecutor taskExecutor = TaskExecutors.DEFAULT;
                    // The task runs on the executor held by the default TaskExecutor, reached by
                    // casting it to ExecutorProvider.
                    new RedeemTask(v.getContext()).executeOnExecutor(
                            ((ExecutorProvider) taskExecutor).executor, new String[]{code});
                }
            }
        });
    }

    @Override
    public void setupNegativeButton(TextView negativeButton) {
        negativeButton.setText(R.string.cancel);
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from dismiss is swallowed so the click never propagates it.
                try {
                    dismiss();
                } catch (Exception e) {
                    // ignored
                }
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments().getInt("8z0vyOZADWZVCLAoPOls");
        // Bundle.getString returns null when the key is absent, in which case setupViewContainer
        // leaves the field empty.
        promoCode = getArguments().getString("Ku8j8gy%ggJAmgVAd_o");
        billingHelper = AppBootstrap.getInstance(getLifecycleActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference releases the destroyed view and is the signal that onPostExecute
        // checks before touching the UI.
        codeInput = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // This dialog's message view only ever receives failure text, because success opens a
        // separate dialog, so it is always drawn in the error color.
        super.onViewCreated(view, savedInstanceState);
        //messageview in base dialog
        views.messageView.setTextColor(view.getResources().getColor(R.color.text_error));
    }

    /**
     * Performs one redemption; as an inner class it reaches the dialog's views, codeInput and
     * helper method directly.
     */
    public class RedeemTask extends BackgroundTask {

        public Context context;

        public RedeemTask(Context context) {
            // Keeps the application context rather than the clicked view's context, so the task
            // holds no activity once the dialog closes.
            this.context = context.getApplicationContext();
        }

        @Override
        public void onPreExecute() {
            // Hiding both buttons while the request runs prevents a second submission;
            // onPostExecute makes them visible again.
            views.positiveButton.setEnabled(false);
            views.positiveButton.setVisibility(View.GONE);
            views.negativeButton.setVisibility(View.GONE);
            views.progressView.setVisibility(View.VISIBLE);
        }

        @Override
        public Object doInBackground(Object[] params) {
            String code = ((String[]) params)[0];

            RedeemResult redeemResult = new RedeemResult();
            redeemResult.result = redeemPromoCode(AppBootstrap.getInstance(context), code);

            // no network connection
            if (redeemResult.result == null) {
                // onPostExecute receives this null and shows the no-internet message.
                return null;
            }

            if (redeemResult.result.isSuccess()) {
                // Titles are fetched only on success; on failure items stays null and that path of
                // onPostExecute never reads it.
                redeemResult.items = getRedeemedItemsSkuDetails(redeemResult.result.items);
            }

            return redeemResult;
        }

        /**
         * Returns null when the connectivity check fails, status -1 when sending the request
         * throws, 10001 when the reply cannot be parsed, fails signature verification or echoes a
         * different nonce, 8001 in place of a success that lists no items, and otherwise the
         * server's status; items are saved only on a success whose nonce matches.
         */
        private PendingBatch redeemPromoCode(BillingManager billingManager, String code) {
            RequestExecutor requestExecutor = NetworkClientFactory.createClient(billingManager.context);
            EncodedStringReader promoCodeService = new EncodedStringReader(requestExecutor);
            Context appContext = billingManager.context;
            // When this check on the context fails, the method returns null and the task reports
            // no connection.
            if (!r.I(appContext)) {
                return null;
            }
            // the signed response has to echo this value
            int nonce = new SecureRandom().nextInt(Integer.MAX_VALUE);
            String deviceHash = r.a(r.p(appContext));
            String response;
            try {
                String url;
                try {
                    // The endpoint address is kept encoded and decoded with ByteDecoder; a decode
                    // failure leaves url null and the request is still built with it.
                    byte[] bytes = "aHR0cDovL2dlY2tvY29kZXMubm92YWdlY2tvLmNvbS9jaGVja19wcm9tb19jb2RlLnBocA=="
                            .getBytes();
                    url = new String(ByteDecoder.decode(bytes, 0, bytes.length));
                } catch (StorageException e) {
                    e.printStackTrace();
                    url = null;
                }
                ApiRequest request = new ApiRequest(url);
                request.method = "post";
                // Version and platform are sent as fixed values alongside the code, nonce and
                // device value.
                request.putParam(DetailKeys.PARAM_VERSION, String.valueOf(14));
                request.putParam(DetailKeys.PARAM_PLATFORM, String.valueOf(1));
                request.putParam(DetailKeys.PARAM_CODE, code);
                request.putParam(DetailKeys.PARAM_NONCE, String.valueOf(nonce));
                request.putParam(DetailKeys.PARAM_DEVICE, deviceHash);
                // Any exception while building or sending the request returns status -1 before any
                // reply is read.
                response = promoCodeService.storage.execute(request).body;
            } catch (Exception e) {
                return new PendingBatch(-1);
            }

            // The verification key also comes encoded from promoCodeService.decode(); if it is
            // null, cannot be decoded or is not a valid X.509 RSA key, publicKey stays null and
            // every reply fails verification.
            PublicKey publicKey = null;
            if (promoCodeService.decode() != null) {
                String encodedKey = promoCodeService.decode();
                try {
                    byte[] bytes = encodedKey.getBytes();
                    byte[] keyBytes = ByteDecoder.decode(bytes, 0, bytes.length);
                    try {
                        X509EncodedKeySpec spec = new X509EncodedKeySpec(keyBytes);
                        publicKey = KeyFactory.getInstance("RSA").generatePublic(spec);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (StorageException e) {
                    e.printStackTrace();
                }
            }

            PendingBatch promoResult;
            try {
                JSONObject object = new JSONObject(response);
                String payload = object.getString(DetailKeys.KEY_DATA);
                String signature = object.getString(DetailKeys.KEY_SIGNATURE);
                // the payload is only trusted when its RSA signature matches
                boolean verified;
                if (publicKey != null) {
                    try {
                        // Verifies SHA1withRSA over the payload string's bytes exactly as
                        // received; the signature string is decoded with the same ByteDecoder, and
                        // every exception path counts as unverified.
                        Signature verifier = Signature.getInstance("SHA1withRSA");
                        verifier.initVerify(publicKey);
                        verifier.update(payload.getBytes());
                        byte[] bytes = signature.getBytes();
                        verified = verifier.verify(ByteDecoder.decode(bytes, 0, bytes.length));
                    } catch (NoSuchAlgorithmException | InvalidKeyException e) {
                        verified = false;
                    } catch (SignatureException e) {
                        e.printStackTrace();
                        verified = false;
                    } catch (StorageException e) {
                        verified = false;
                    }
                } else {
                    verified = false;
                }
                if (verified) {
                    // The payload is parsed as JSON only after verification; a missing status,
                    // items, campaign or nonce throws JSONException and yields 10001.
                    JSONObject data = new JSONObject(payload);
                    int status = data.getInt(DetailKeys.KEY_STATUS);
                    promoResult = new PendingBatch(status);
                    if (promoResult.isSuccess()) {
                        JSONArray items = data.getJSONArray(DetailKeys.KEY_ITEMS);
                        // A successful status with an empty item list becomes 8001, which
                        // onPostExecute shows as an invalid code.
                        if (items.length() == 0) {
                            promoResult.status = 8001;
                        } else {
                            for (int i = 0; i < items.length(); i++) {
                                String item = items.getString(i);
                                // Duplicate SKUs are kept once, e.g. [a, b, a] becomes [a, b], so
                                // each item is saved only once.
                                if (!promoResult.items.contains(item)) {
                                    promoResult.items.add(item);
                                }
                            }
                            String campaignKey = DetailKeys.KEY_CAMPAIGN;
                            promoResult.campaign = data.getString(campaignKey);
                            promoResult.campaign = data.getString(campaignKey);
                            promoResult.nonce = data.getInt(DetailKeys.KEY_NONCE);
                        }
                    }
                } else {
                    promoResult = new PendingBatch(10001);
                }
            } catch (JSONException e) {
                promoResult = new PendingBatch(10001);
            }

            if (promoResult.isSuccess()) {
                // Items are stored only when the echoed nonce equals the one sent; otherwise the
                // result becomes 10001 and nothing is saved.
                if (promoResult.nonce == nonce) {
                    for (String sku : promoResult.items) {
                        // The id joins the prefix, campaign and SKU, e.g. campaign summer and SKU
                        // pack1 give prmo_summerpack1, so redeeming the same campaign item again
                        // maps to the same id.
                        String entryId = "prmo_" + promoResult.campaign + sku;
                        long currentTimeMillis = System.currentTimeMillis();
                        CacheEntry entry = new CacheEntry(entryId, sku, currentTimeMillis, 0);
                        // The billing manager signs the entry before source is set and the entry
                        // is saved with flag 1.
                        entry.signature = billingManager.computeSignature(entry);
                        entry.source = 1;
                        billingManager.saveEntry(entry, 1);
                    }
                } else {
                    promoResult = new PendingBatch(10001);
                }
            }
            return promoResult;
        }

        @Override
        public void onPostExecute(Object result) {
            // A null return from doInBackground casts to null and is handled below as no
            // connection.
            final RedeemResult redeemResult = (RedeemResult) result;
            // If the view was destroyed while the task ran, the UI is left untouched and the
            // result is dropped.
            if (codeInput == null || views == null) {
                return;
            }
            views.positiveButton.setEnabled(true);

            // This flag really decides whether the message view is shown: errors placed on the
            // input field set it false so the message view is hidden.
            boolean dismissDialog = true;
            if (redeemResult == null) {
                views.messageView.setText(R.string.error_no_internet_connection);
            } else if (redeemResult.result.isSuccess()) {
                final List<String> redeemedItems = redeemResult.items;
                String message = codeInput.getContext()
                        .getString(R.string.dialog_redeem_code_items_unlocked);
                // Each title is appended on its own line after the unlocked text; an empty list,
                // e.g. when the title lookup failed, shows only that text.
                if (redeemedItems != null && !redeemedItems.isEmpty()) {
                    for (String item : redeemedItems) {
                        message = message + "\n" + item;
                    }
                }
                // Arguments for the success dialog: a title resource, the built message, a zero
                // value and the OK button text.
                Bundle b = new Bundle();
                b.putInt("p0lYO7tCY92D5C1", R.string.dialog_redeem_code_title_success);
                b.putString("FBKxMpUbyZeDiPI", message);
                b.putInt("OeS2ovJRzQ9Nphq", 0);
                b.putInt("WX8wUP6msu5P5My", R.string.ok);
                MessageDialogFragment f = new MessageDialogFragment();
                f.setArguments(b);
                f.show(getFragmentManager(), "asdkoa(j4v");
                // The keyboard is hidden before this dialog is dismissed, while codeInput still
                // has a window token.
                final InputMethodManager imm = (InputMethodManager) codeInput.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(codeInput.getWindowToken(), 0);
                try {
                    dismiss();
                } catch (Exception e) {
                    // ignored
                }
            } else {
                // Statuses that make the code itself unusable are shown as an error on the input
                // field; any status from 5000 to 5999 counts as the server being unavailable, and
                // 8005 shares that message.
                int code = redeemResult.result.status;
                boolean invalidCode = code == 8001 || code == 6005;
                boolean maintenance = code == 8006;
                boolean expiredCode = code == 8002;
                boolean servicesNotAvaiable = code >= 5000 && code < 6000;
                boolean clientTooOld = code == 8005;
                boolean invalidPlatform = code == 8004;
                boolean noPendingItems = code == 8003;

                if (invalidCode) {
                    dismissDialog = false;
                    codeInput.setError(context.getString(R.string.invalid_code));
                } else if (maintenance) {
                    views.messageView.setText(R.string.error_maintenance_message);
                } else if (expiredCode) {
                    dismissDialog = false;
                    codeInput.setError(context.getString(R.string.promo_code_expired));
                } else if (servicesNotAvaiable) {
                    views.messageView.setText(R.string.error_could_not_connect_with_server);
                } else if (clientTooOld) {
                    views.messageView.setText(R.string.error_could_not_connect_with_server);
                } else if (invalidPlatform || noPendingItems) {
                    dismissDialog = false;
                    codeInput.setError(context.getString(R.string.promo_code_expent));
                } else {
                    // Unmatched statuses show the generic message with the code appended, e.g. a
                    // failed request gives the message followed by (-1).
                    views.messageView.setText(views.context.getString(R.string.error_default_error_message) +
                            "(" + redeemResult.result.status + ")");
                }
            }

            views.messageView.setVisibility(dismissDialog ? View.VISIBLE : View.GONE);
            views.positiveButton.setVisibility(View.VISIBLE);
            views.negativeButton.setVisibility(View.VISIBLE);
            views.progressView.setVisibility(View.GONE);
        }

    }


    /**
     * Runs on the background thread: connects the billing helper if needed, blocking up to 10000
     * ms on a latch released through SyncConnectionListener, then queries inventory for the SKUs
     * and collects each found title; a failed connection or query returns an empty list.
     */
    private ArrayList<String> getRedeemedItemsSkuDetails(ArrayList<String> skuList) {
        final ArrayList<String> redeemedItems = new ArrayList<>();
        BillingHelper orderHelper = billingHelper.createHelper();

        boolean connect;
        if (orderHelper.isConnected()) {
            connect = true;
        } else {
            final CountDownLatch connectionLatch = new CountDownLatch(1);
            orderHelper.connect(new SyncConnectionListener(orderHelper, connectionLatch));
            try {
                connectionLatch.await(10000, TimeUnit.MILLISECONDS);
            } catch (final InterruptedException ignored) {
            }
            // An interrupt or a timeout ends the wait early, so connect rests only on whether the
            // helper reports a connection now.
            connect = orderHelper.isConnected();
        }

        PurchaseResult queryResult;
        if (connect) {
            try {
                queryResult = orderHelper.queryInventory(true, skuList);
            } catch (final CacheStateException noConn) {
                queryResult = null;
            }
        } else {
            queryResult = null;
        }
        if (queryResult != null && queryResult.isSuccess()) {
            final EntryRegistry registry = queryResult.registry;
            for (String sku : skuList) {
                SkuDetails skuDetails = registry.details.get(sku);
                if (skuDetails != null) {
                    String price = skuDetails.title;
                    // Text from the last '(' onward is dropped when that '(' is not at index 0,
                    // e.g. "Pack (App)" becomes "Pack " with its trailing space; a title without
                    // '(' or starting with one is kept whole.
                    int start = price.lastIndexOf('(');
                    redeemedItems.add(start > 0 ? price.substring(0, start) : price);
                }
            }
        }
        return redeemedItems;
    }

    /**
     * Carries the outcome and resolved titles from doInBackground to onPostExecute; items is set
     * only on success.
     */
    public final class RedeemResult {
        public PendingBatch result;
        public List<String> items;
    }
}
