/*
 * Forwards a tap to the owner's LoginCallback so it shows the terms dialog; when no callback is
 * set, the tap is ignored.
 */
package app.account.auth;

import android.view.View;

public class ShowTermsDialogClickListener implements View.OnClickListener {

    public final OAuthLoginRegisterFragment owner;

    public ShowTermsDialogClickListener(OAuthLoginRegisterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        OAuthLoginRegisterFragment.LoginCallback listener = owner.listener;
        if (listener != null) {
            listener.showTermsDialog();
        }
    }
}
