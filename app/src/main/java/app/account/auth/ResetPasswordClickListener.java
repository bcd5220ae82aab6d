/*
 * Validates the new password on the reset screen and, if it passes, starts a ResetPasswordTask
 * with the fragment's token and the new password on the main executor's primary executor.
 */
package app.account.auth;

import android.view.View;

import app.executor.ExecutorProvider;
import app.core.main.executor.TaskExecutor;
import app.core.main.executor.TaskExecutors;
import com.zalvarex.memedroidpro.R;

public class ResetPasswordClickListener implements View.OnClickListener {
    public final ResetPasswordFragment fragment;

    public ResetPasswordClickListener(ResetPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        boolean allOk = true;

        String newPassword = this.fragment.views.passwordInput.getText().toString();

        // Clears the previous format error on the password field before checking again.
        this.fragment.views.passwordInput.setError(null);
        String newPassword2 = this.fragment.views.passwordRepeat.getText().toString();

        // The checks are chained, so each click shows at most one error. The format is only
        // checked once both entries match. For example, "abc" against "abd" reports only the
        // mismatch, even if "abc" is also badly formatted.
        if (!newPassword2.equals(newPassword)) {
            this.fragment.views.passwordRepeat.setError(this.fragment.getString(R.string.error_passwords_do_not_match));
            this.fragment.views.passwordRepeat.requestFocus();
            allOk = false;
        } else if (!this.fragment.accountRepository.isValidPassword(newPassword)) {
            this.fragment.views.passwordInput.setError(this.fragment.getString(R.string.error_incorrect_password_format));
            this.fragment.views.passwordInput.requestFocus();
            allOk = false;
        }

        if (allOk) {
            TaskExecutor executor = TaskExecutors.mainExecutor;
            this.fragment.new ResetPasswordTask(this.fragment.token, newPassword)
                    .executeOnExecutor(((ExecutorProvider) executor).primaryExecutor, new Void[0]);
        }
    }
}
