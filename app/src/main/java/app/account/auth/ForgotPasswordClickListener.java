/*
 * Handles the send click in the forgot password dialog. It checks the typed email with the
 * dialog's session manager. A valid email starts a ForgotPasswordTask on the main executor's
 * primary executor; an invalid one only shows a format error and sends nothing.
 */
package app.account.auth;

import android.view.View;

import app.executor.ExecutorProvider;
import app.core.main.executor.TaskExecutor;
import app.core.main.executor.TaskExecutors;
import com.zalvarex.memedroidpro.R;

/**
 * Click implementation for the forgot password dialog
 */
public class ForgotPasswordClickListener implements View.OnClickListener {
    public final ForgotPasswordDialog fragment;

    public ForgotPasswordClickListener(ForgotPasswordDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        String email = this.fragment.views.emailInput.getText().toString();

        if (this.fragment.sessionManager.isValidEmail(email)) {
            TaskExecutor executor = TaskExecutors.mainExecutor;
            // The task is an inner class of the dialog, so it is created through the dialog
            // instance and works on that dialog's views.
            this.fragment.new ForgotPasswordTask(email)
                    .executeOnExecutor(((ExecutorProvider) executor).primaryExecutor, new Void[0]);
        } else {
            this.fragment.views.emailInput.setError(this.fragment.getString(R.string.error_incorrect_email_format));
        }
    }
}
