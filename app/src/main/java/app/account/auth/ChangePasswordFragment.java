/*
 * Runs a dialog that changes the signed-in user's password. The old password field is shown only
 * when the session needs it. A click first validates the inputs on the UI thread. If they pass, a
 * ChangePasswordTask calls the account service's changePassword in the background and then updates
 * the dialog from the response. The account service is set in onCreate, and the views holder lives
 * from onCreateView until onDestroyView clears it. The task checks that holder for null before
 * touching the UI.
 */
package app.account.auth;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import app.base.BaseDialogFragment;
import app.auth.request.LoginInfoResponse;
import app.auth.session.PrefsSession;
import app.executor.ExecutorProvider;
import app.core.common.task.BackgroundTask;
import app.ui.ViewInitializer;
import app.account.AccountService;
import app.account.SessionPrefs;
import app.account.UserSession;
import app.core.main.executor.TaskExecutor;
import app.core.main.executor.TaskExecutors;
import app.ui.swipe.FragmentPresenter;
import com.zalvarex.memedroidpro.R;

public class ChangePasswordFragment extends BaseDialogFragment {
    /**
     * Set in onCreate, so it must exist before onViewCreated, whose updateOldPasswordField and
     * click handler both read the user session and password rules from it.
     */
    public AccountService accountManager;

    public ChangePasswordViews views;
    /**
     * Written only by updateOldPasswordField. The click handler uses it to decide whether the old
     * password is checked at all.
     */
    public boolean oldPasswordRequired;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.accountManager = AccountService.Provider.getInstance(getLifecycleActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.dialog_change_password, container, false);

        this.views = new ChangePasswordViews(root);
        // The error presenter is kept on the views holder so the task can report unrecognised
        // failures through it after the request returns.
        this.views.errorHandler = new FragmentPresenter(getLifecycleActivity());

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cleared so a task that finishes after the view is gone skips every UI update
        // (onPostExecute checks for null).
        this.views = null;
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

        // Runs before the listener is attached, so oldPasswordRequired is already set by the first
        // click. The saved state is passed so focus is only forced on first creation.
        updateOldPasswordField(savedInstanceState);

        this.views.sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every check runs even after one fails, so several fields can show errors at
                // once. Errors on newPassword overwrite each other, and the last requestFocus
                // wins. For example, new "a" with repeat "b" and an invalid format ends with only
                // the format message on newPassword.
                boolean allOk = true;

                String oldPassword = ChangePasswordFragment.this.views.oldPassword.getText().toString();

                String newPassword = ChangePasswordFragment.this.views.newPassword.getText().toString();
                String newPassword2 = ChangePasswordFragment.this.views.newPasswordRepeat.getText().toString();

                if (!newPassword.equals(newPassword2)) {
                    ChangePasswordFragment.this.views.newPassword.setError(getString(R.string.error_passwords_do_not_match));
                    // Clearing the repeat field forces the user to type the confirmation again
                    // after any mismatch.
                    ChangePasswordFragment.this.views.newPasswordRepeat.setText(null);
                    ChangePasswordFragment.this.views.newPassword.requestFocus();
                    allOk = false;
                }
                // The same-as-old rule only applies while the old password field is shown.
                // Otherwise oldPassword is whatever the hidden field holds.
                if (oldPasswordRequired && newPassword.equals(oldPassword)) {
                    ChangePasswordFragment.this.views.newPasswordRepeat.setText(null);
                    ChangePasswordFragment.this.views.newPassword.setError(getString(R.string.error_change_password_same_old_and_new));
                    ChangePasswordFragment.this.views.newPassword.requestFocus();
                    allOk = false;
                }

                if (oldPasswordRequired && oldPassword.length() == 0) {
                    ChangePasswordFragment.this.views.oldPassword.setError(getString(R.string.error_incorrect_password_format));
                    ChangePasswordFragment.this.views.oldPassword.requestFocus();
                    allOk = false;
                }

                // The format rule from the account service always applies, whether or not the old
                // password is required.
                if (!accountManager.isValidPassword(newPassword)) {
                    ChangePasswordFragment.this.views.newPassword.setError(getString(R.string.error_incorrect_password_format));
                    ChangePasswordFragment.this.views.newPassword.requestFocus();
                    allOk = false;
                }


                if (allOk) {
                    // The request only starts when every check passed. It runs on the main
                    // executor's primary executor, reached through the ExecutorProvider cast.
                    TaskExecutor executor = TaskExecutors.mainExecutor;
                    new ChangePasswordTask(oldPassword, newPassword)
                            .executeOnExecutor(((ExecutorProvider) executor).primaryExecutor, new Void[0]);
                }
            }

        });

    }

    /**
     * Decides whether the old password is needed: yes if a login session is stored in the
     * session's prefs, otherwise it follows the session's mustVerifyEmail flag. Then it shows or
     * hides the field. It is also called after a failed request with a null bundle so the field
     * state is refreshed and focus is requested again.
     */
    public final void updateOldPasswordField(Bundle savedInstanceState) {
        boolean oldPasswordRequired;

        PrefsSession userSession = (UserSession) accountManager.getUserSession();
        oldPasswordRequired = SessionPrefs.hasLoginSession(userSession.appContext);

        if (!oldPasswordRequired) {
            oldPasswordRequired = userSession.mustVerifyEmail;
        }

        this.oldPasswordRequired = oldPasswordRequired;
        if (this.oldPasswordRequired) {
            //request focus in the old password container only when creating the fragment for the first time
            if (savedInstanceState == null) {
                this.views.oldPasswordContainer.requestFocus();
            }

            this.views.oldPasswordContainer.setVisibility(View.VISIBLE);
        } else {
            // Focus is moved off the old password field before hiding it, so focus never stays on
            // an invisible input.
            if (this.views.oldPassword.hasFocus()) {
                this.views.newPassword.requestFocus();
            }

            this.views.oldPasswordContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the dialog's input fields, buttons and progress view for one view lifetime. initView
     * looks each of them up by id in the inflated layout.
     */
    public static final class ChangePasswordViews extends ViewInitializer {
        public FragmentPresenter errorHandler;

        public EditText oldPassword;
        public EditText newPassword;
        public EditText newPasswordRepeat;

        public View sendButton;
        public View progress;

        public View oldPasswordContainer;

        public ChangePasswordViews(View root) {
            super(root);
        }

        @Override
        public void initView(View root) {
            this.sendButton = root.findViewById(R.id.changepassword_button_send);
            this.progress = root.findViewById(R.id.changepassword_progress_sending);

            this.oldPassword = root.findViewById(R.id.changepassword_input_oldpass);
            this.newPassword = root.findViewById(R.id.changepassword_input_newpass);
            this.newPasswordRepeat = root.findViewById(R.id.changepassword_input_newpass_repeat);

            this.oldPasswordContainer = root.findViewById(R.id.changepassword_container_oldpass);
        }
    }

    /**
     * Performs one password change: onPreExecute locks the send button, doInBackground calls
     * changePassword off the UI thread with the captured strings, and onPostExecute reacts to the
     * response.
     */
    public final class ChangePasswordTask extends BackgroundTask<Void, Void, LoginInfoResponse> {
        public final String oldPassword;
        public final String newPassword;

        public ChangePasswordTask(String oldPassword, String newPassword) {
            this.oldPassword = oldPassword;
            this.newPassword = newPassword;
        }


        @Override
        public void onPreExecute() {
            // The send button is hidden and made unclickable while the request runs, so a second
            // click cannot start another task.
            ChangePasswordFragment.this.views.progress.setVisibility(View.VISIBLE);
            ChangePasswordFragment.this.views.sendButton.setVisibility(View.INVISIBLE);
            ChangePasswordFragment.this.views.sendButton.setClickable(false);
        }

        @Override
        public LoginInfoResponse doInBackground(Void... params) {
            return ChangePasswordFragment.this.accountManager.changePassword(
                    this.oldPassword,
                    this.newPassword
            );
        }

        @Override
        public void onPostExecute(LoginInfoResponse loginInfoResponse) {
            // On success the dialog is dismissed first. Any exception from dismiss is ignored so
            // the UI reset below still runs.
            if (loginInfoResponse.isOk()) {
                try {
                    ChangePasswordFragment.this.dismiss();
                } catch (Exception e) {
                    //ignore
                }
            }

            // Everything below needs the views. Once onDestroyView has cleared them, the button
            // reset, the toast and the error messages are all skipped.
            if (ChangePasswordFragment.this.views != null) {
                if(!loginInfoResponse.isOk()){
                    // After a failure, whether the old password is needed is worked out again,
                    // since the session state may have changed.
                    updateOldPasswordField(null);
                }

                ChangePasswordFragment.this.views.progress.setVisibility(View.GONE);
                ChangePasswordFragment.this.views.sendButton.setVisibility(View.VISIBLE);
                ChangePasswordFragment.this.views.sendButton.setClickable(true);

                if (loginInfoResponse.isOk()) {
                    final Context context = ChangePasswordFragment.this.views.context;
                    Toast.makeText(context, R.string.account_password_change_confirmation_message, Toast.LENGTH_LONG).show();
                } else {
                    // An invalid session or status 9004 puts the wrong-password message on the old
                    // field. Status 9003 marks the new password's format. Any other failure goes
                    // to the presenter.
                    if (loginInfoResponse.isSessionInvalid() || loginInfoResponse.statusCode == 9004) {
                        ChangePasswordFragment.this.views.oldPassword.setError(ChangePasswordFragment.this.views.context.getString(R.string.wrong_password));
                        ChangePasswordFragment.this.views.oldPassword.requestFocus();
                    }
                    else if(loginInfoResponse.statusCode == 9003){
                        ChangePasswordFragment.this.views.newPassword.setError(ChangePasswordFragment.this.getString(R.string.error_incorrect_password_format));
                        ChangePasswordFragment.this.views.newPassword.requestFocus();
                    }
                    else {
                        ChangePasswordFragment.this.views.errorHandler.showError(
                                ChangePasswordFragment.this.views.context,
                                loginInfoResponse
                        );
                    }
                }

            }
        }

    }
}
