/*
 * Retry button handler that calls showLoading on the owning OAuthLoginRegisterFragment to show the
 * loading state again.
 */
package app.account.auth;

import android.view.View;

public class RetryClickListener implements View.OnClickListener {

    public final OAuthLoginRegisterFragment owner;

    public RetryClickListener(OAuthLoginRegisterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showLoading();
    }
}
