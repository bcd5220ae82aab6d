/*
 * Login screen with three sign-in paths. A user name and password go through
 * LoginSubmitClickListener into LoginTask, which calls AccountService.login in the background and
 * drives the loading flag, a toast and the error handler. The Facebook and Google buttons open
 * OAuthLoginRegisterActivity with mode 1 or 2; Google first returns an ID token to
 * onActivityResult. The Google client is connected in onStart and disconnected in onStop. views
 * exists only between onViewCreated and onDestroyView, while loading lives on the fragment and
 * survives a rebuilt view.
 */
package app.account.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.OAuthLoginRegisterActivity;

import app.base.BaseFragment;
import app.auth.request.AccountStatusResponse;
import app.core.common.task.BackgroundTask;
import app.ui.ViewInitializer;
import app.account.AccountService;
import app.account.UserSession;
import app.ui.swipe.FragmentPresenter;
import net.rentarex.ApiError;

@SuppressWarnings("WeakerAccess")
public class LoginFragment extends BaseFragment {

    /**
     * onActivityResult matches this code to recognize the sign-in result started by
     * GoogleSignInClickListener.
     */
    public static final int RC_SIGN_IN = 9002;

    public AccountService sessionManager;
    public LoginViews views;
    public GoogleSignInHelper googleSignIn;
    /**
     * Set from LoginTask.onPreExecute until its onPostExecute. updateLoadingState turns it into a
     * spinner, a hidden label and an unclickable submit button, which also blocks a second login
     * while one runs.
     */
    public boolean loading = false;
    public GoogleSignInHelper.SignInListener googleCallback = new GoogleSignInHelper.SignInListener() {

    };

    /**
     * Reads views without a null check, so call it only while the view exists; onResume uses it to
     * restore the state on a rebuilt view.
     */
    public void updateLoadingState() {
        if (loading) {
            views.loadingIndicator.setVisibility(View.VISIBLE);
            views.loginLabel.setVisibility(View.INVISIBLE);
            views.submitButton.setClickable(false);
        } else {
            views.loadingIndicator.setVisibility(View.GONE);
            views.loginLabel.setVisibility(View.VISIBLE);
            views.submitButton.setClickable(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            GoogleSignInHelper helper = googleSignIn;
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                String idToken = result.getSignInAccount().getIdToken();
                // Without an ID token there is nothing to send, so the result is dropped with no
                // message.
                if (idToken != null) {
                    // Continue the OAuth login with the Google id token
                    Context context = views.context;
                    Intent intent = new Intent(context, OAuthLoginRegisterActivity.class);
                    // Mode 2 here and mode 1 in OAuthLoginClickListener use the same extra key;
                    // these are the numbers DispatchRunnable maps to connectGoogle and
                    // connectFacebook.
                    intent.putExtra("IOkiMgoklhmCkADgHaxKKt", 2);
                    intent.putExtra("KiUYh8IgDgAdjA3cadD", idToken);
                    startActivity(intent);
                }
            }
            // This runs on success and failure alike, so no Google account stays signed in once
            // the token, if any, has been passed on.
            helper.signOutGoogle();
        }
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sessionManager = AccountService.Provider.getInstance(getLifecycleActivity());
        googleSignIn = new GoogleSignInHelper(getLifecycleActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clearing views lets LoginTask.onPostExecute see that the view is gone and skip all view
        // updates.
        views = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        updateLoadingState();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The client is live only between onStart and onStop; GoogleSignInHelper signs out on each
        // connect.
        googleSignIn.apiClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        googleSignIn.apiClient.disconnect();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        views = new LoginViews(view);
        views.errorHandler = new LoginErrorHandler(getLifecycleActivity());

        // The alpha byte of the color is masked off and the rest is printed as six hex digits, so
        // 0xFF1E88E5 gives "#1E88E5". That value fills the string resource before Html.fromHtml
        // renders it.
        views.forgotPasswordText.setText(Html.fromHtml(getString(R.string.i_forgot_my_password, String.format("#%06X", (0xFFFFFF & getResources().getColor(R.color.app_main_color))))));
        views.forgotPasswordButton.setOnClickListener(new ForgotPasswordClickListener2(this));
        views.registerButton.setOnClickListener(new RegisterClickListener(this));
        views.submitButton.setOnClickListener(new LoginSubmitClickListener(this));
        views.facebookButton.setOnClickListener(new OAuthLoginClickListener(this));
        views.googleButton.setOnClickListener(new GoogleSignInClickListener(this));

        // Without Google Play services the Google button is set to GONE, because sign-in needs
        // that client.
        boolean playServiceAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(views.context) == ConnectionResult.SUCCESS;
        views.googleButton.setVisibility(playServiceAvailable ? View.VISIBLE : View.GONE);
    }

    public static final class LoginViews extends ViewInitializer {

        public LoginErrorHandler errorHandler;

        public EditText usernameInput;
        public EditText passwordInput;
        public View submitButton;
        public View forgotPasswordButton;
        public TextView forgotPasswordText;
        public View registerButton;
        public View loadingIndicator;
        public View facebookButton;
        public View googleButton;
        public View loginLabel;

        public LoginViews(View view) {
            super(view);
        }

        @Override
        public void initView(View v) {
            usernameInput = v.findViewById(R.id.login_input_username);
            passwordInput = v.findViewById(R.id.login_input_password);
            submitButton = v.findViewById(R.id.login_button_submit);
            forgotPasswordButton = v.findViewById(R.id.login_button_forgot_password);
            registerButton = v.findViewById(R.id.login_button_register);
            loadingIndicator = v.findViewById(R.id.login_progress_loading);
            facebookButton = v.findViewById(R.id.login_button_facebook);
            googleButton = v.findViewById(R.id.login_button_google);
            loginLabel = v.findViewById(R.id.login_label_button_login);
            // This is the same view as forgotPasswordButton, so that layout element must be a
            // TextView or the cast fails.
            forgotPasswordText = (TextView) forgotPasswordButton;
        }
    }

    /**
     * Maps an AccountStatusResponse whose session is invalid to the wrong-credentials message;
     * every other error goes to the inherited resolver.
     */
    public static final class LoginErrorHandler extends FragmentPresenter {

        public LoginErrorHandler(Activity hostActivity) {
            super(hostActivity);
        }

        @Override
        public String resolveMessage(Context context, ApiError apiError) {
            if (apiError instanceof AccountStatusResponse && ((AccountStatusResponse) apiError).isSessionInvalid()) {
                return context.getString(R.string.wrong_user_or_password);
            }
            return resolver.resolveErrorMessage(context, apiError);
        }
    }

    /**
     * Inner class, so it shares sessionManager, views and loading with the fragment;
     * LoginSubmitClickListener starts it once both fields pass validation.
     */
    public final class LoginTask extends BackgroundTask<Void, Void, AccountStatusResponse> {

        public final String username;
        public final String password;

        public LoginTask(String username, String password) {
            this.username = username;
            this.password = password;
        }

        @Override
        public AccountStatusResponse doInBackground(Void[] success) {
            return sessionManager.login(username, password);
        }

        @Override
        public void onPostExecute(AccountStatusResponse response) {
            // The flag is cleared before the view check, so a view rebuilt in the meantime shows
            // the idle state when onResume runs.
            loading = false;

            UserSession session = (UserSession) sessionManager.getSession();
            if (session.isLoaded() && response.isOk()) {
                // The toast uses the service's context rather than views, so it appears even if
                // the view is gone, but only when the session is loaded and the reply is ok.
                Toast.makeText(sessionManager.getContext(), sessionManager.getContext().getString(R.string.logged_as_pp) + " " + session.getUsername(), Toast.LENGTH_SHORT).show();
            }

            if (null != views) {
                updateLoadingState();

                if (!response.isOk()) {
                    views.errorHandler.showError(views.context, response);
                }
            }
        }

        @Override
        public void onPreExecute() {
            loading = true;
            updateLoadingState();
        }
    }
}
