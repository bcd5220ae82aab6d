/*
 * Validates the registration form on tap and, only when every check passes, starts the owner's
 * RegisterTask with email, password and username. Every check runs even after an earlier one
 * fails, so all invalid fields show their errors at once.
 */
package app.account.auth;

import android.view.View;
import android.widget.Toast;

import app.core.main.executor.TaskExecutors;
import app.executor.ExecutorProvider;

import com.zalvarex.memedroidpro.R;

public class RegisterClickListener2 implements View.OnClickListener
{
    public final RegisterFragment owner;

    public RegisterClickListener2(RegisterFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View view)
    {
        String username = owner.registerViews.username.getText().toString();
        String password = owner.registerViews.password.getText().toString();
        String confirmPassword = owner.registerViews.passwordRepeat.getText().toString();
        String email = owner.registerViews.email.getText().toString();

        boolean valid = true;

        // A missing terms acceptance shows a toast, sets an error on the checkbox and shakes its
        // container, but does not move focus.
        boolean tosAccepted = owner.registerViews.tosCheckbox.isChecked();
        if(!tosAccepted)
        {
            Toast.makeText(owner.registerViews.context, R.string.uploads_error_tos_needed, Toast.LENGTH_SHORT).show();
            owner.registerViews.tosCheckbox.setError(owner.registerViews.context.getString(R.string.uploads_error_tos_needed));
            owner.registerViews.tosContainer.startAnimation(owner.registerViews.shakeAnimation);
            valid = false;
        }
        if(!owner.accountManager.isValidEmail(email))
        {
            owner.registerViews.email.setError(owner.getString(R.string.error_incorrect_email_format));
            owner.registerViews.email.requestFocus();
            valid = false;
        }
        // Compared exactly, so an empty password with an empty confirmation passes here and is
        // left to isValidPassword.
        if(!password.equals(confirmPassword))
        {
            owner.registerViews.passwordRepeat.setError(owner.getString(R.string.error_passwords_do_not_match));
            owner.registerViews.passwordRepeat.requestFocus();
            valid = false;
        }
        if(!owner.accountManager.isValidPassword(password))
        {
            owner.registerViews.password.setError(owner.getString(R.string.error_incorrect_password_format));
            owner.registerViews.password.requestFocus();
            valid = false;
        }
        // Username is checked last, so its requestFocus wins. For example, if both email and
        // username fail, focus ends on the username field.
        if(!owner.accountManager.isValidUsername(username))
        {
            owner.registerViews.username.setError(owner.getString(R.string.error_incorrect_username_format));
            owner.registerViews.username.requestFocus();
            valid = false;
        }
        if(valid)
        {
            // new Void[0] fills executeOn's varargs; the task runs on the executor held by the
            // main ExecutorProvider.
            owner.new RegisterTask(email, password, username).executeOn(((ExecutorProvider) TaskExecutors.mainExecutor).executor, new Void[0]);
        }
    }
}
