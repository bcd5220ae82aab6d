/*
 * Starts the Google sign-in screen only while the fragment's API client is connected; otherwise
 * the tap does nothing. The result returns to LoginFragment.onActivityResult under RC_SIGN_IN.
 */
package app.account.auth;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.auth.api.Auth;

public class GoogleSignInClickListener implements View.OnClickListener {

    public final LoginFragment owner;

    public GoogleSignInClickListener(LoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        GoogleSignInHelper helper = owner.googleSignIn;
        Intent signInIntent = helper.apiClient.isConnected() ? Auth.GoogleSignInApi.getSignInIntent(helper.apiClient) : null;
        if (signInIntent != null) {
            owner.startActivityForResult(signInIntent, LoginFragment.RC_SIGN_IN);
        }
    }
}
