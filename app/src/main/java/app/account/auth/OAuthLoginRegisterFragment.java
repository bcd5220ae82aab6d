/*
 * Drives a screen that finishes sign-in or sign-up through an external account provider picked by
 * mode, where 1 and 2 select the matching pair of account-service methods and any other value
 * makes no account call. The constructor registers the instance as the account service's callback.
 * createView then inflates the layout, wires its buttons and enters the loading state; only after
 * that is viewHolder set for the nested tasks to use. LoginTask and RegisterTask make their
 * account call in doInBackground and update the views in onPostExecute. Subclasses supply the
 * loading hook, the executor and the handling of a successful registration.
 */
package app.account.auth;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.account.AccountService;
import app.core.common.task.BackgroundTask;
import app.auth.callback.AuthCallback;
import app.auth.request.AccountStatusResponse;
import app.auth.request.ActivationResponse;
import app.executor.EventHandlerThread;
import app.ui.ViewInitializer;
import app.ui.swipe.FragmentPresenter;
import net.rentarex.DefaultResponse;

import com.zalvarex.memedroidpro.R;

public abstract class OAuthLoginRegisterFragment implements AuthCallback
{
    /**
     * Read by both tasks: 1 and 2 pick one provider's login or register method, and every other
     * value takes the local fallback branch.
     */
    public final int mode;
    public AccountService accountSession;
    public LoginCallback listener;
    public ViewHolder viewHolder;
    public String statusText;

    public OAuthLoginRegisterFragment(Context context, int mode, LoginCallback listener)
    {
        this.listener = listener;
        this.accountSession = AccountService.Provider.getInstance(context);
        // Hands this instance to the shared account service as its callback, so service events can
        // reach it from construction onward.
        this.accountSession.setCallback(this);
        this.mode = mode;
    }

    public View createView(Activity activity, LayoutInflater inflater, ViewGroup container)
    {
        // Inflated with attachToRoot false, so the caller is the one that adds the returned view
        // to the container.
        View view = inflater.inflate(R.layout.fragment_oauth_login_register, container, false);
        viewHolder = new ViewHolder(view);
        // The view holder does not look up the messenger by id; it is set here and later shows
        // task errors.
        viewHolder.messenger = new FragmentPresenter(activity);
        viewHolder.retryButton.setOnClickListener(new RetryClickListener(this));
        viewHolder.registerButton.setOnClickListener(new ValidatedSubmitClickListener(this));
        viewHolder.tosButton.setOnClickListener(new ShowTermsDialogClickListener(this));
        viewHolder.tosCheckBox.setOnCheckedChangeListener(new TosCheckedChangeListener(this));

        // Every new view starts in the loading state, which also fires onLoadingStarted before the
        // view is returned.
        showLoading();
        return view;
    }

    /**
     * Shows only the loading panel and the loading title. Needs createView to have run first,
     * because viewHolder is null until then.
     */
    public void showLoading()
    {
        viewHolder.retryContainer.setVisibility(View.GONE);
        viewHolder.loadingContainer.setVisibility(View.VISIBLE);
        viewHolder.registerContainer.setVisibility(View.GONE);
        viewHolder.titleLabel.setText(R.string.loading_ppp);
        onLoadingStarted();
    }

    /**
     * Called at the end of showLoading, after the panels have switched.
     */
    public abstract void onLoadingStarted();

    public abstract EventHandlerThread createExecutor();

    /**
     * Called from RegisterTask.onPostExecute on success, after the register button has already
     * been made clickable again.
     */
    public abstract void handleAuthenticated(ActivationResponse response);

    /**
     * Holds the screen's views; initView fills every field by id except messenger, which
     * createView sets.
     */
    public static final class ViewHolder extends ViewInitializer
    {
        public View retryContainer;
        public View registerContainer;
        public View loadingContainer;
        public View registerButton;
        public View retryButton;
        public EditText usernameInput;
        public FragmentPresenter messenger;
        public TextView titleLabel;
        public CheckBox tosCheckBox;
        public View tosContainer;
        public View tosButton;
        public View registerProgress;
        public View registerText;

        public ViewHolder(View container)
        {
            super(container);
        }

        @Override
        public void initView(View container)
        {
            retryContainer = container.findViewById(R.id.oauth_login_register_container_retry);
            registerContainer = container.findViewById(R.id.oauth_login_register_container_register);
            loadingContainer = container.findViewById(R.id.oauth_login_register_container_loading);
            registerButton = container.findViewById(R.id.oauth_login_register_button_register);
            retryButton = container.findViewById(R.id.oauth_login_register_button_retry);
            usernameInput = (EditText) container.findViewById(R.id.oauth_login_register_input_username);
            titleLabel = (TextView) container.findViewById(R.id.oauth_login_register_label_title);
            tosCheckBox = (CheckBox) container.findViewById(R.id.oauth_login_register_checkbox_tos);
            tosContainer = container.findViewById(R.id.oauth_login_register_container_tos);
            tosButton = container.findViewById(R.id.oauth_login_register_button_tos);
            registerProgress = container.findViewById(R.id.oauth_login_register_button_register_progress);
            registerText = container.findViewById(R.id.oauth_login_register_button_register_text);
        }
    }

    /**
     * Signs in an existing account under the given username through the provider chosen by mode.
     */
    public final class LoginTask extends BackgroundTask<Void, Void, DefaultResponse>
    {
        public final String username;

        public LoginTask(String username)
        {
            this.username = username;
        }

        @Override
        public DefaultResponse doInBackground(Void... params)
        {
            if(mode == 1)
            {
                return accountSession.loginByFacebook(username);
            }
            else if(mode == 2)
            {
                return accountSession.loginByGoogle(username);
            }
            else
            {
                // With an unknown mode no request is made; a fresh status response carrying 8008
                // goes on to onPostExecute like any other result.
                AccountStatusResponse response = new AccountStatusResponse();
                response.statusCode = 8008;
                return response;
            }
        }

        @Override
        public void onPostExecute(DefaultResponse response)
        {
            // Results from both login methods and from the fallback are handled here as
            // AccountStatusResponse.
            AccountStatusResponse statusResponse = (AccountStatusResponse) response;
            // viewHolder is null when no view has been created, and then the result is dropped
            // without any UI change.
            if(viewHolder != null)
            {
                if(statusResponse.isOk())
                {
                    // The greeting uses the username from the response's login info, not the one
                    // typed into the form.
                    Toast.makeText(viewHolder.context, viewHolder.context.getString(R.string.welcome) + " " + statusResponse.loginInfo.username, Toast.LENGTH_LONG).show();
                    // The host activity closes with the user logged in.
                    ((app.account.auth.LoginCallback) viewHolder.context).onResult();
                }
                else
                {
                    // Any other status is shown through the messenger, together with the raw
                    // response.
                    viewHolder.messenger.showError(viewHolder.context, response);
                }
            }
        }
    }

    /**
     * Registers a new account with username and email through the provider chosen by mode.
     */
    public final class RegisterTask extends BackgroundTask<Void, Void, ActivationResponse>
    {
        public final String email;
        public final String username;

        public RegisterTask(String email, String username)
        {
            this.email = email;
            this.username = username;
        }

        @Override
        public ActivationResponse doInBackground(Void... params)
        {
            if(mode == 1)
            {
                return accountSession.registerByFacebook(username, email, true);
            }
            else if(mode == 2)
            {
                return accountSession.registerByGoogle(username, email, true);
            }
            else
            {
                // With an unknown mode no request is made; an empty ActivationResponse is handed
                // to onPostExecute.
                return new ActivationResponse();
            }
        }

        @Override
        public void onPostExecute(ActivationResponse response)
        {
            if(viewHolder != null)
            {
                // Undoes onPreExecute before branching, so the button works again on success and
                // failure alike.
                viewHolder.registerButton.setClickable(true);
                viewHolder.registerText.setVisibility(View.VISIBLE);
                viewHolder.registerProgress.setVisibility(View.GONE);
                
                if(response.isOk())
                {
                    handleAuthenticated(response);
                }
                else
                {
                    // Only two statuses are tied to the username field: 8001 puts the
                    // existing-username message on the input and 9001 the format message. Every
                    // other failure goes to the messenger.
                    boolean usernameExistsError = (response.statusCode == 8001);
                    boolean usernameFormatError = (response.statusCode == 9001);
                    if(usernameExistsError)
                    {
                        viewHolder.usernameInput.setError(viewHolder.context.getString(R.string.register_error_existing_username));
                    }
                    else if(usernameFormatError)
                    {
                        viewHolder.usernameInput.setError(viewHolder.context.getString(R.string.error_incorrect_username_format));
                    }
                    else
                    {
                        viewHolder.messenger.showError(viewHolder.context, response);
                    }
                }
            }
        }

        @Override
        public void onPreExecute()
        {
            if(viewHolder != null)
            {
                // Blocks repeat taps and swaps the label for the progress view while the request
                // runs; onPostExecute reverses all three.
                viewHolder.registerButton.setClickable(false);
                viewHolder.registerText.setVisibility(View.INVISIBLE);
                viewHolder.registerProgress.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Type of the listener passed to the constructor and stored in listener.
     */
    public interface LoginCallback
    {
        void showTermsDialog();
    }
}
