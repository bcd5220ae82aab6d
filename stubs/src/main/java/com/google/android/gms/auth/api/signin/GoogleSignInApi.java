// Stand-in for Google Play services sign-in (play-services-auth): not served by Maven Central.
// The sign-in intent carries the account named by the system property "stub.signin.account";
// without it the result is a cancelled sign-in.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_ACCOUNT = "stub.signin.account";
    public static final int SIGN_IN_CANCELLED = 12501;

    public Intent getSignInIntent(GoogleApiClient client) {
        Intent intent = new Intent(ACTION_SIGN_IN);
        String account = System.getProperty("stub.signin.account");
        if (account != null) {
            intent.putExtra(EXTRA_ACCOUNT, account);
        }
        return intent;
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String account = data != null ? data.getStringExtra(EXTRA_ACCOUNT) : null;
        if (account == null) {
            account = System.getProperty("stub.signin.account");
        }
        if (account == null || account.isEmpty()) {
            return new GoogleSignInResult(null, new Status(SIGN_IN_CANCELLED));
        }
        return new GoogleSignInResult(new GoogleSignInAccount(account), Status.RESULT_SUCCESS);
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        return new PendingResult<Status>(Status.RESULT_SUCCESS);
    }
}
