/*
 * Store screen with three buttons: one starts a purchase of offline_store through the activity's
 * PurchaseFlow, one opens RedeemCodeDialog, and one connects a fresh billing helper with a
 * BillingConnectionListener. StoreViewHolder looks up the buttons when the view is created and
 * onViewCreated wires their listeners. The unlock button is disabled whenever AppController
 * reports that the offline store can already be used.
 */
package app.store.redeem;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.cache.BillingConnectionListener;
import app.cache.BillingHelper;
import app.cache.BillingManager;
import app.billing.flow.PurchaseFlow;
import app.cache.result.CancelResult;
import app.ui.ViewInitializer;
import app.core.main.billing.AppBootstrap;
import app.main.AppComponent;
import app.main.AppController;
import app.base.BaseFragment;

import com.zalvarex.memedroidpro.R;

public class StoreFragment extends BaseFragment {

    public StoreViewHolder viewHolder;
    /**
     * Set in onAttach only when the activity implements PurchaseFlow.FlowProvider; otherwise it
     * stays null.
     */
    public PurchaseFlow billingConnection;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof PurchaseFlow.FlowProvider) {
            billingConnection = ((PurchaseFlow.FlowProvider) activity).getFlow();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_store, container, false);
        viewHolder = new StoreViewHolder(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the destroyed view hierarchy is not kept alive by the fragment.
        viewHolder = null;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewHolder.unlockOfflineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Failures are shown as a toast only for response codes 3 and 6 and only while an
                // activity is attached; successes and other failures show nothing.
                billingConnection.startPurchase("offline_store", 1, "", new BillingHelper.PurchaseListener() {
                    @Override
                    public void onPurchaseFinished(CancelResult result) {
                        FragmentActivity fa = getLifecycleActivity();
                        if (result != null && !result.isSuccess() && fa != null) {
                            if (result.responseCode == 3) {
                                Toast.makeText(fa, R.string.error_google_play_not_found, Toast.LENGTH_LONG).show();
                            } else if (result.responseCode == 6) {
                                Toast.makeText(fa, R.string.an_error_ocurred, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
            }
        });

        viewHolder.redeemCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity fa = getLifecycleActivity();
                if (fa != null) {
                    RedeemCodeDialog f = new RedeemCodeDialog();
                    Bundle b = new Bundle();
                    // Only the title is passed, so the dialog finds no code to prefill and its
                    // field starts empty.
                    b.putInt("title", R.string.redeem_code);
                    f.setArguments(b);
                    f.show(fa.getSupportFragmentManager(), "IkiJuN6bgJhhTYhN86KakLokKnBVtgsdj");
                }
            }
        });

        viewHolder.restorePurchasesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click creates and connects a new helper; what happens once it connects is
                // left to BillingConnectionListener.
                BillingManager billingManager = AppBootstrap.getInstance(v.getContext());
                BillingHelper billingHelper = billingManager.createHelper();
                billingHelper.connect(new BillingConnectionListener(billingManager, billingHelper));
            }
        });

        if (viewHolder != null) {
            boolean ct = ((AppController) AppComponent.ComponentHolder
                    .getInstance(getLifecycleActivity())).canUseOfflineStore();
            // When the offline store is already usable the unlock button is disabled, so it cannot
            // be bought again from here.
            viewHolder.unlockOfflineButton.setEnabled(!ct);
        }
    }


    /**
     * Holds the three buttons, filled by initView from the fragment layout; findViewById gives
     * null for any id missing from it.
     */
    public static final class StoreViewHolder extends ViewInitializer {

        public View unlockOfflineButton;
        public View redeemCodeButton;
        public View restorePurchasesButton;

        public StoreViewHolder(View rootView) {
            super(rootView);
        }

        @Override
        public void initView(View rootView) {
            unlockOfflineButton = rootView.findViewById(R.id.store_button_unlock_offline_store);
            redeemCodeButton = rootView.findViewById(R.id.store_button_redeem_code);
            restorePurchasesButton = rootView.findViewById(R.id.store_button_restore_purchases);
        }
    }
}
