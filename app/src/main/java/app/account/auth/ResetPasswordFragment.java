/*
 * Lets the user set a new password with a token taken from the fragment arguments.
 * ResetPasswordTask sends the token and password through AccountService.resetPassword and uses
 * setFormLoading to switch between the progress view and the button label. On success it shows a
 * toast, opens LoginActivity and tells a host that implements ResetPasswordCallback. On failure it
 * hands the response to the generic FragmentPresenter. views lives only between onViewCreated and
 * onDestroyView, and setFormLoading and onPostExecute both check it for null.
 */
package app.account.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import app.base.BaseFragment;
import app.auth.request.SimpleAuthResponse;
import app.core.common.task.BackgroundTask;
import app.ui.ViewInitializer;
import app.account.AccountService;
import app.ui.swipe.FragmentPresenter;
import com.pelrano.memedroid.LoginActivity;
import com.zalvarex.memedroidpro.R;

public class ResetPasswordFragment extends BaseFragment {
    public ResetPasswordViews views;
    public AccountService accountRepository;
    /**
     * Read once in onCreate. Each ResetPasswordTask takes the token as an argument and keeps its
     * own copy.
     */
    public String token;

    /**
     * Swaps the button label for the progress view and blocks clicks while loading. Does nothing
     * once the view is destroyed.
     */
    public void setFormLoading(boolean loading) {
        ResetPasswordViews views = this.views;
        if (views == null) {
            return;
        }

        // For example, loading true makes the button unclickable, shows progress and hides the
        // label. Loading false reverses all three.
        views.submitButton.setClickable(!loading);
        views.progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        views.label.setVisibility(loading ? View.GONE : View.VISIBLE);
    }

    /**
     * The host activity does not have to implement this. onPostExecute checks with instanceof
     * before calling it.
     */
    public interface ResetPasswordCallback {
        void onPasswordReset();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments must be supplied when the fragment is created, or getString on null throws
        // here.
        this.token = getArguments().getString("LFgS-Ghas_23");
        this.accountRepository = AccountService.Provider.getInstance(getLifecycleActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reset_password, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        this.views = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are built here rather than in onCreateView, so they exist only between
        // onViewCreated and onDestroyView.
        this.views = new ResetPasswordViews(view);
        this.views.errorHandler = new FragmentPresenter(getLifecycleActivity());

        // The form starts in the idle state, with progress hidden and the label shown, whatever
        // the layout sets.
        setFormLoading(false);

        this.views.submitButton.setOnClickListener(new ResetPasswordClickListener(this));
    }

    public static final class ResetPasswordViews extends ViewInitializer {
        public FragmentPresenter errorHandler;
        public EditText passwordInput;
        public EditText passwordRepeat;
        public View progress;
        public View submitButton;
        public View label;

        public ResetPasswordViews(View root) {
            super(root);
        }

        @Override
        public void initView(View root) {
            this.passwordInput = root.findViewById(R.id.resetpass_input_password);
            this.passwordRepeat = root.findViewById(R.id.resetpass_input_password_repeat);
            this.submitButton = root.findViewById(R.id.resetpass_button_submit);
            this.progress = root.findViewById(R.id.resetpass_progress_loading);
            this.label = root.findViewById(R.id.resetpass_label_button_send);
        }
    }

    public final class ResetPasswordTask extends BackgroundTask<Void, Void, SimpleAuthResponse> {
        /**
         * The task's own copy is sent, not the fragment field, so the token is fixed when the task
         * is created.
         */
        public final String token;
        public final String password;

        public ResetPasswordTask(String token, String password) {
            this.token = token;
            this.password = password;
        }

        @Override
        public void onPreExecute() {
            // This is safe to call even with views null, because setFormLoading returns early.
            setFormLoading(true);
        }

        @Override
        public SimpleAuthResponse doInBackground(Void... params) {
            return ResetPasswordFragment.this.accountRepository.resetPassword(
                    this.token,
                    this.password
            );
        }

        @Override
        public void onPostExecute(SimpleAuthResponse response) {
            // Reset before the null check; setFormLoading itself skips when the view is gone.
            setFormLoading(false);
            if (ResetPasswordFragment.this.views == null) {
                return;
            }

            if (response.isOk()) {
                final Context context = ResetPasswordFragment.this.views.context;
                Toast.makeText(context, R.string.account_password_change_confirmation_message, Toast.LENGTH_LONG).show();

                // When the fragment is no longer attached, this is null. The toast has already
                // been shown, but no login screen opens and no callback runs.
                Activity activity = getLifecycleActivity();
                if (activity != null) {

                    // On success the login screen is opened. If the host implements
                    // ResetPasswordCallback, it is also told.
                    activity.startActivity(new Intent(activity, LoginActivity.class));

                    if(activity instanceof ResetPasswordCallback){
                        final ResetPasswordCallback callback = (ResetPasswordCallback) activity;
                        callback.onPasswordReset();
                    }
                }
            } else {
                // No status codes are mapped to fields here; every failure goes to the presenter's
                // default handling.
                ResetPasswordFragment.this.views.errorHandler.showError(
                        ResetPasswordFragment.this.views.context,
                        response
                );
            }

        }
    }
}
