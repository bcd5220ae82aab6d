/*
 * Validates the login form and starts a LoginTask. The user name is trimmed but the password is
 * taken as typed. Old errors are cleared first, then each failing field gets its own error, so
 * both can show at once.
 */
package app.account.auth;

import android.view.View;

import com.zalvarex.memedroidpro.R;

import app.auth.request.AccountStatusResponse;
import app.executor.ExecutorProvider;
import app.core.common.task.BackgroundTask;
import app.core.main.executor.TaskExecutors;

public class LoginSubmitClickListener implements View.OnClickListener {

    public final LoginFragment owner;

    public LoginSubmitClickListener(LoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        String username = owner.views.usernameInput.getText().toString().trim();
        String password = owner.views.passwordInput.getText().toString();

        owner.views.usernameInput.setError(null);
        owner.views.passwordInput.setError(null);

        boolean valid = true;
        if (!owner.sessionManager.isValidPassword(password)) {
            owner.views.passwordInput.setError(owner.getString(R.string.error_incorrect_password_format));
            // The password is checked before the user name, so if both fail the later requestFocus
            // wins and the cursor lands in the user-name field.
            owner.views.passwordInput.requestFocus();
            valid = false;
        }
        if (!owner.sessionManager.isValidNickname(username)) {
            owner.views.usernameInput.setError(owner.getString(R.string.error_incorrect_username_format));
            owner.views.usernameInput.requestFocus();
            valid = false;
        }

        if (valid) {
            BackgroundTask<Void, Void, AccountStatusResponse> task = owner.new LoginTask(username, password);
            // The task runs on the executor of TaskExecutors.mainExecutor; LoginTask's loading
            // state, not this listener, makes the button unclickable while it runs.
            task.executeOn(((ExecutorProvider) TaskExecutors.mainExecutor).executor, new Void[0]);
        }
    }
}
