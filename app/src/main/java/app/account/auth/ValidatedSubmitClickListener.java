/*
 * Submit handler for the OAuth screen. When statusText is null, which means DispatchRunnable has
 * not asked for registration, it shows the loading state again instead. Otherwise it checks the
 * terms box and the user name, then starts a RegisterTask with the name and statusText on the
 * executor of TaskExecutors.mainExecutor.
 */
package app.account.auth;

import android.view.View;
import android.widget.Toast;

import com.zalvarex.memedroidpro.R;

import app.executor.ExecutorProvider;
import app.core.common.task.BackgroundTask;
import app.core.main.executor.TaskExecutors;

public class ValidatedSubmitClickListener implements View.OnClickListener {

    public final OAuthLoginRegisterFragment owner;

    public ValidatedSubmitClickListener(OAuthLoginRegisterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.statusText == null) {
            owner.showLoading();
        } else {
            String username = owner.viewHolder.usernameInput.getText().toString();

            boolean valid = true;

            // The terms check comes first and the two checks exclude each other, so each tap shows
            // at most one error; with the box unchecked, the name is not tested at all.
            if (!owner.viewHolder.tosCheckBox.isChecked()) {
                Toast.makeText(owner.viewHolder.context, R.string.uploads_error_tos_needed, Toast.LENGTH_SHORT).show();
                owner.viewHolder.tosCheckBox.setError(owner.viewHolder.context.getString(R.string.uploads_error_tos_needed));
                valid = false;
            } else if (!owner.accountSession.isValidUsername(username)) {
                owner.viewHolder.usernameInput.setError(owner.viewHolder.context.getString(R.string.error_incorrect_username_format));
                valid = false;
            }

            if (valid) {
                BackgroundTask task = owner.new RegisterTask(username, owner.statusText);
                task.executeOn(((ExecutorProvider) TaskExecutors.mainExecutor).executor, new Void[0]);
            }
        }
    }
}
