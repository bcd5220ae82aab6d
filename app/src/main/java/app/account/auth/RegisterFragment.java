/*
 * Collects a username, password and email for registration, with the email field suggesting device
 * account emails and the legal disclaimer showing the app name in the main colour. RegisterTask
 * sends the data through AccountService.register in the background. On success it shows a dialog
 * or toast and tells the host through RegisterCallback. On failure it maps status codes to field
 * errors or passes the response to RegisterErrorHandler. registerViews is the shared state:
 * onCreateView builds it, onViewCreated needs it already built, onDestroyView nulls it, and
 * onPostExecute checks it before touching any view.
 */
package app.account.auth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.base.BaseFragment;
import app.auth.request.ActivationResponse;
import app.core.common.task.BackgroundTask;
import app.ui.ViewInitializer;
import app.account.AccountService;
import app.dialog2.ArgumentMessageDialog;
import app.ui.swipe.FragmentPresenter;
import net.rentarex.ApiError;
import app.util.IntentRouter;
import com.zalvarex.memedroidpro.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Fragment used for the user to enter his data to register
 */
public class RegisterFragment extends BaseFragment {
    /**
     * Holds every view reference between onCreateView and onDestroyView. RegisterTask.onPreExecute
     * reads it without a null check, so a task must be started while the view exists.
     */
    public RegisterViews registerViews;
    /**
     * Looked up in onCreate from the lifecycle activity, so it is ready before any view or task
     * uses it. RegisterTask calls register on it in doInBackground.
     */
    public AccountService accountManager;
    /**
     * Set in onAttach. It is called only on a successful response, and only while registerViews is
     * still non-null.
     */
    public RegisterCallback activityCallback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement RegisterCallback, or this cast throws on attach.
        this.activityCallback = ((RegisterCallback) activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.accountManager = AccountService.Provider.getInstance(getLifecycleActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_register, container, false);

        this.registerViews = new RegisterViews(root);

        // The subclass is used rather than a plain FragmentPresenter, so status 8002 gets the
        // existing-mail text when the generic branch of onPostExecute shows an error.
        this.registerViews.errorHandler = new RegisterErrorHandler(getLifecycleActivity());
        this.registerViews.shakeAnimation = AnimationUtils.loadAnimation(root.getContext(), R.anim.shake);

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cleared so RegisterTask.onPostExecute can tell the view is gone.
        this.registerViews = null;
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

        this.registerViews.submitButton.setOnClickListener(new RegisterClickListener2(this));


        // Device account emails feed the autocomplete. The set drops duplicates, and the order of
        // the resulting list is not kept.
        List<String> emails = IntentRouter.getAccounts(this.registerViews.email.getContext());
        Set<String> set = new HashSet<>(emails);
        ArrayList<String> auxList = new ArrayList<>(set);

        // android.R.layout.select_dialog_item is the platform row layout for each suggestion. An
        // empty account list gives an adapter with no suggestions.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.registerViews.email.getContext(),
                android.R.layout.select_dialog_item, auxList);
        this.registerViews.email.setThreshold(1);//start searching from 1st character
        this.registerViews.email.setAdapter(adapter);


        TextView disclaimer = this.registerViews.disclaimer;

        // Every occurrence of the app name in the legal text is wrapped in the main colour. The
        // mask drops the alpha byte so the format gives six hex digits, e.g. 0xFF3366CC becomes
        // #3366CC.
        String template = getString(R.string.register_data_legal_text);
        String appName = getString(R.string.app_name);
        // replace matches the app name literally, not as a pattern. If the template does not
        // contain the name, the text passes through unchanged.
        String templateReplaced = template.replace(
                appName,
                "<font color='" + String.format("#%06X", (0xFFFFFF & getResources().getColor(R.color.app_main_color))) + "'>"
                        + appName +
                        "</font>"
        );
        // fromHtml turns the font tags into colour spans, and the rest of the template is parsed
        // as HTML too.
        disclaimer.setText(Html.fromHtml(templateReplaced));

        this.registerViews.tosButton.setOnClickListener(new RegisterDialogClickListener(this));


        this.registerViews.tosCheckbox.setOnCheckedChangeListener(new RegisterTosListener(this));

    }

    /**
     * Callback to the host activity once the registration succeeds
     */
    public interface RegisterCallback {
        /**
         * Both flags are passed on as received in the registration response.
         */
        void onRegistered(boolean requireActivation, boolean pendingReview);
    }

    public static final class RegisterViews extends ViewInitializer {
        public RegisterErrorHandler errorHandler;
        public EditText username;
        public EditText password;
        public EditText passwordRepeat;
        public AutoCompleteTextView email;
        public View submitButton;
        public View progress;
        public View buttonLabel;
        public View tosButton;
        public View tosContainer;
        public TextView disclaimer;
        public CheckBox tosCheckbox;
        public Animation shakeAnimation;

        public RegisterViews(View root) {
            super(root);
        }

        @Override
        public void initView(View root) {
            this.username = root.findViewById(R.id.register_input_username);
            this.password = root.findViewById(R.id.register_input_password);
            this.passwordRepeat = root.findViewById(R.id.register_input_password_repeat);
            this.email = root.findViewById(R.id.register_input_email);
            this.submitButton = root.findViewById(R.id.register_button_submit);
            this.progress = root.findViewById(R.id.regiter_button_progress_submit);

            this.buttonLabel = root.findViewById(R.id.register_button_label_submit);
            this.disclaimer = root.findViewById(R.id.register_label_disclaimer);
            this.tosCheckbox = root.findViewById(R.id.register_checkbox_tos);
            this.tosButton = root.findViewById(R.id.register_button_tos);
            this.tosContainer = root.findViewById(R.id.register_container_tos);
        }
    }

    /**
     * Submits the registration. The button stays unclickable and earlier field errors are cleared
     * while it runs.
     */
    public final class RegisterTask extends BackgroundTask<Void, Void, ActivationResponse> {
        /**
         * The constructor takes email, password, username in that order, but doInBackground passes
         * them to register as username, password, email. Keep both orders straight when changing
         * either.
         */
        public final String email;

        public final String password;

        public final String username;

        public RegisterTask(String email, String password, String username) {
            this.email = email;
            this.password = password;
            this.username = username;
        }

        @Override
        public void onPreExecute() {
            // Blocking clicks before the request starts keeps a second tap from starting another
            // task. onPostExecute restores the button only when the view still exists.
            RegisterFragment.this.registerViews.submitButton.setClickable(false);
            RegisterFragment.this.registerViews.progress.setVisibility(View.VISIBLE);
            RegisterFragment.this.registerViews.buttonLabel.setVisibility(View.INVISIBLE);

            // Errors from the previous attempt are cleared, so after a retry only errors from the
            // new response remain visible.
            RegisterFragment.this.registerViews.email.setError(null);
            RegisterFragment.this.registerViews.password.setError(null);
            RegisterFragment.this.registerViews.passwordRepeat.setError(null);
            RegisterFragment.this.registerViews.username.setError(null);
        }

        @Override
        public ActivationResponse doInBackground(Void... params) {
            // The response comes back unchanged and onPostExecute reads isOk, statusCode and the
            // two activation flags from it. The final true is passed as is.
            return RegisterFragment.this.accountManager.register(
                    this.username,
                    this.password,
                    this.email,
                    true
            );
        }

        @Override
        public void onPostExecute(ActivationResponse registerResponse) {
            // If the view was destroyed while the request ran, nothing is shown and the host
            // callback is not called either.
            if (RegisterFragment.this.registerViews != null) {
                // The controls are restored before branching, so success and every error path
                // leave the button usable again.
                RegisterFragment.this.registerViews.submitButton.setClickable(true);
                RegisterFragment.this.registerViews.progress.setVisibility(View.GONE);
                RegisterFragment.this.registerViews.buttonLabel.setVisibility(View.VISIBLE);

                if (registerResponse.isOk()) {
                    // The flags are copied up front because the callback below needs them
                    // whichever of dialog, toast or nothing is shown.
                    final boolean requireActivation = registerResponse.requireActivation;
                    final boolean pendingReview = registerResponse.pendingReview;

                    // The tag is the same for every instance, so a success dialog still showing
                    // from an earlier registration also blocks a new one.
                    final String dialogTag = "Ok2XvDjm_3fXgAkk";
                    // The tag check keeps a second success dialog off the screen. If one already
                    // exists, neither dialog nor toast is shown, but the callback below still
                    // fires.
                    if (RegisterFragment.this.getFragmentManager().findFragmentByTag(dialogTag) == null) {
                        // requireActivation chooses the feedback. For example, true shows the
                        // email-sent dialog with an OK button, and false shows a short toast
                        // instead.
                        if (requireActivation) {
                            ArgumentMessageDialog dialogFragment = new ArgumentMessageDialog();
                            dialogFragment.setTitle(RegisterFragment.this.getString(R.string.email_sent));

                            dialogFragment.setMessage(RegisterFragment.this.getString(R.string.register_success_message));

                            dialogFragment.setPositiveText(RegisterFragment.this.getString(R.string.ok));

                            // Any exception from show is ignored so the host callback below still
                            // runs.
                            try {
                                dialogFragment.show(RegisterFragment.this.getFragmentManager(), dialogTag);
                            } catch (Exception e) {
                                /*ignore*/
                            }


                        } else {
                            if (RegisterFragment.this.registerViews != null) {
                                Toast.makeText(
                                        RegisterFragment.this.registerViews.context,
                                        R.string.register_ok_version_no_mail_forced,
                                        Toast.LENGTH_SHORT
                                ).show();

                            }

                        }

                    }

                    // The host receives the flags unchanged. For example, a response with
                    // requireActivation true and pendingReview false leads to onRegistered(true,
                    // false).
                    RegisterFragment.this.activityCallback.onRegistered(requireActivation, pendingReview);
                } else if (registerResponse.statusCode == 8001) {
                    // 8001 and 9001 both mark the username field, with different messages, and
                    // 9002 marks the email field. Each also requests focus so the user lands on
                    // the field to fix.
                    RegisterFragment.this.registerViews.username.setError(getString(R.string.register_error_existing_username));
                    RegisterFragment.this.registerViews.username.requestFocus();
                } else if (registerResponse.statusCode == 9001) {
                    RegisterFragment.this.registerViews.username.setError(getString(R.string.error_incorrect_username_format));
                    RegisterFragment.this.registerViews.username.requestFocus();
                } else if (registerResponse.statusCode == 9002) {
                    RegisterFragment.this.registerViews.email.setError(getString(R.string.error_incorrect_email_format));
                    RegisterFragment.this.registerViews.email.requestFocus();
                } else {
                    // Every other status, including 8002, reaches this presenter, whose
                    // resolveMessage chooses the text.
                    RegisterFragment.this.registerViews.errorHandler.showError(
                            RegisterFragment.this.registerViews.context,
                            registerResponse
                    );

                }
            }
        }

    }

    /**
     * Status 8002 on an ActivationResponse maps to the existing-email message; every other error
     * uses the default messages.
     */
    public final class RegisterErrorHandler extends FragmentPresenter {

        public RegisterErrorHandler(Activity activity) {
            super(activity);
        }

        @Override
        public String resolveMessage(Context context, ApiError error) {
            // Both the type and the code must match. An ApiError of another type with status 8002
            // still gets the default message.
            if ((error instanceof ActivationResponse) && ((ActivationResponse) error).statusCode == 8002) {
                return context.getString(R.string.register_existing_mail);
            } else {
                // resolver comes from FragmentPresenter and supplies the standard message for the
                // error.
                return resolver.resolveErrorMessage(context, error);
            }
        }
    }
}
