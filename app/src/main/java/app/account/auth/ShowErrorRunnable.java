/*
 * Main-thread step that DispatchRunnable posts when the connect call fails. It shows only the
 * retry panel and the error title, and returns if the view holder has been cleared in the
 * meantime.
 */
package app.account.auth;

import android.view.View;

import com.zalvarex.memedroidpro.R;

public class ShowErrorRunnable implements Runnable {

    public final OAuthLoginRegisterFragment owner;

    public ShowErrorRunnable(OAuthLoginRegisterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.viewHolder == null) {
            return;
        }

        owner.viewHolder.retryContainer.setVisibility(View.VISIBLE);
        owner.viewHolder.loadingContainer.setVisibility(View.GONE);
        owner.viewHolder.registerContainer.setVisibility(View.GONE);
        owner.viewHolder.titleLabel.setText(R.string.an_error_ocurred);
    }
}
