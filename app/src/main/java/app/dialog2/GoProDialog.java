/*
 * Offers two ways to reach the paid features: an in-app purchase started through the host
 * activity's PurchaseFlow, and a button that opens the store listing of a separate package.
 * onViewCreated wires both buttons after onCreateView has built the holder, which is cleared again
 * in onDestroyView. The purchase listener closes the dialog only when the result succeeds or
 * carries code 7; the store button closes it right after launching the listing without waiting for
 * anything.
 */
package app.dialog2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.base.BaseDialogFragment;
import app.billing.flow.PurchaseFlow;
import app.cache.BillingHelper;
import app.cache.result.CancelResult;
import app.util.IntentRouter;
import app.ui.ViewInitializer;

import com.zalvarex.memedroidpro.R;

public class GoProDialog extends BaseDialogFragment {

    public GoProViewHolder views;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dimBackground is inherited from BaseDialogFragment; this dialog turns it off, whereas
        // ContextMenuDialog turns it on.
        dimBackground = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_go_pro, container, false);
        views = new GoProViewHolder(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        views = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        views.unlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentActivity activity = GoProDialog.this.getActivity();
                // If the host activity does not provide a purchase flow, tapping unlock does
                // nothing and the dialog stays open.
                if (activity instanceof PurchaseFlow.FlowProvider) {
                    PurchaseFlow inAppHelper = ((PurchaseFlow.FlowProvider) activity).getFlow();
                    inAppHelper.startPurchase("offline_store", 2,
                            "", new BillingHelper.PurchaseListener() {
                                @Override
                                public void onPurchaseFinished(CancelResult result) {
                                    // Code 7 is handled like success; any other failed result
                                    // leaves the dialog open so the user can try again or use the
                                    // other button.
                                    if (result.isSuccess() || result.code == 7) {
                                        // The purchase result can arrive after the fragment's
                                        // state was saved, when dismiss throws
                                        // IllegalStateException; the exception is swallowed and
                                        // the dialog is not closed.
                                        try { dismiss(); } catch (Exception ignored) {}
                                    }
                                }
                            });
                }
            }
        });
        views.purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the listing for the given package and then closes at once; no purchase
                // result is observed on this path.
                IntentRouter.openStoreListing(view.getContext(), "com.zalvarex.memedroidpro");
                try { dismiss(); } catch (Exception ignored) {}
            }
        });
    }

    public static final class GoProViewHolder extends ViewInitializer {

        public View purchaseButton;
        public View unlockButton;

        public GoProViewHolder(View view) {
            super(view);
        }

        @Override
        public void initView(View rootView) {
            unlockButton = rootView.findViewById(R.id.go_pro_button_unlock_inapp);
            purchaseButton = rootView.findViewById(R.id.go_pro_button_purchase_pro);
        }
    }
}
