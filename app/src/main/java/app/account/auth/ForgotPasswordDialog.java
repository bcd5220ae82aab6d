/*
 * Dialog that asks for an e-mail address and requests a password reset for it. onCreate fetches
 * the account service, and onViewCreated binds the views, an error handler and the address
 * suggestions, then wires the submit button. ForgotPasswordTask uses both the service and the
 * views field. It swaps the button for a progress indicator and calls requestPasswordReset in the
 * background. It then either shows a confirmation dialog and closes this one, or reports the error
 * on the field or through the handler. onDestroyView nulls views, and the task drops any result
 * that arrives after that.
 */
package app.account.auth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import androidx.fragment.app.Fragment;

import com.zalvarex.memedroidpro.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.base.BaseDialogFragment;
import app.auth.request.EmptyAuthResponse;
import app.core.common.task.BackgroundTask;
import app.ui.ViewInitializer;
import app.account.AccountService;
import app.dialog2.ArgumentMessageDialog;
import app.ui.swipe.FragmentPresenter;
import net.rentarex.ApiError;
import app.util.IntentRouter;

public class ForgotPasswordDialog extends BaseDialogFragment {

    public ForgotPasswordViews views;
    public AccountService sessionManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The service must be set before any ForgotPasswordTask runs, because doInBackground reads
        // it through the outer instance.
        sessionManager = AccountService.Provider.getInstance(getLifecycleActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_forgot_password, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // ForgotPasswordTask.onPostExecute tests this field, so a late reply touches no detached
        // views.
        views = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        views = new ForgotPasswordViews(view);
        views.errorHandler = new ForgotPasswordErrorHandler(getLifecycleActivity());

        // Suggest the e-mail addresses known on the device, without duplicates
        List<String> emails = IntentRouter.getAccountEmails(views.emailInput.getContext());
        // The HashSet makes an address returned twice appear once, but it also drops the list's
        // order.
        Set<String> loginSet = new HashSet<>(emails);
        ArrayAdapter<String> loginAdapter = new ArrayAdapter<>(views.emailInput.getContext(), android.R.layout.select_dialog_item, new ArrayList<>(loginSet));
        // A threshold of 1 shows suggestions as soon as one character is typed.
        views.emailInput.setThreshold(1);

        views.emailInput.setAdapter(loginAdapter);

        views.submitButton.setOnClickListener(new ForgotPasswordClickListener(this));
    }

    public static final class ForgotPasswordViews extends ViewInitializer {

        public ForgotPasswordErrorHandler errorHandler;
        public AutoCompleteTextView emailInput;
        public View progressIndicator;
        public View submitButton;

        public ForgotPasswordViews(View rootView) {
            super(rootView);
        }

        @Override
        public void initView(View v) {
            emailInput = v.findViewById(R.id.input_email);
            progressIndicator = v.findViewById(R.id.progress_loading);
            submitButton = v.findViewById(R.id.button_forgot_pass_submit);
        }
    }

    /**
     * Maps an EmptyAuthResponse with status 4001 to the e-mail-not-found message and passes every
     * other error to the inherited resolver.
     */
    public static final class ForgotPasswordErrorHandler extends FragmentPresenter {

        public ForgotPasswordErrorHandler(Activity hostActivity) {
            super(hostActivity);
        }

        @Override
        public String resolveMessage(Context context, ApiError apiError) {
            if (apiError instanceof EmptyAuthResponse && ((EmptyAuthResponse) apiError).statusCode == 4001) {
                return context.getString(R.string.error_email_not_found);
            }
            return resolver.resolveErrorMessage(context, apiError);
        }
    }

    /**
     * Inner class, so it reaches the dialog's sessionManager and views; the reply decides between
     * the confirmation, an inline field error and the error handler.
     */
    public final class ForgotPasswordTask extends BackgroundTask<Void, Void, EmptyAuthResponse> {

        public final String email;

        public ForgotPasswordTask(String email) {
            this.email = email;
        }

        @Override
        public EmptyAuthResponse doInBackground(Void[] objects) {
            return sessionManager.requestPasswordReset(email);
        }

        @Override
        public void onPostExecute(EmptyAuthResponse response) {
            // The view is gone if the dialog closed or was rebuilt while the request ran; the
            // whole result, success included, is then ignored.
            if (views != null) {
                views.submitButton.setVisibility(View.VISIBLE);
                views.progressIndicator.setVisibility(View.GONE);

                if (response.isOk()) {
                    ForgotPasswordDialog dialog = ForgotPasswordDialog.this;
                    // Showing the confirmation only when no fragment holds this tag keeps a second
                    // copy from stacking on one already shown.
                    Fragment fragmentByTag = dialog.getFragmentManager().findFragmentByTag("oJyG7fCvhkQxZgHeLbmS");
                    if (fragmentByTag == null) {
                        final ArgumentMessageDialog messageDialog = new ArgumentMessageDialog();
                        messageDialog.setTitle(dialog.getString(R.string.password_recovery));
                        messageDialog.setMessage(dialog.getString(R.string.forgot_password_mail_sent_confirmation_message));
                        messageDialog.setPositiveText(dialog.getString(R.string.ok));
                        messageDialog.show(dialog.getFragmentManager(), "oJyG7fCvhkQxZgHeLbmS");
                    }

                    // The confirmation is shown first, then this dialog closes. A failing dismiss,
                    // for example after the host saved its state, is swallowed instead of crashing
                    // the callback.
                    try {
                        dialog.dismiss();
                    } catch (Exception ignorable) {
                    }
                } else {
                    // Status 9002 is shown inline on the e-mail field; any other failure goes to
                    // the error handler.
                    if (response.statusCode == 9002) {
                        views.emailInput.setError(getString(R.string.error_incorrect_email_format));
                    } else {
                        views.errorHandler.showError(views.context, response);
                    }
                }
            }
        }

        @Override
        public void onPreExecute() {
            // There is no null check here, so views must exist when the task starts; hiding the
            // button stops the same request being sent again while it runs.
            views.submitButton.setVisibility(View.GONE);
            views.progressIndicator.setVisibility(View.VISIBLE);
        }
    }
}
