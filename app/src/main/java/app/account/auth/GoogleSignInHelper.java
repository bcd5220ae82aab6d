/*
 * Holds the Google API client used for sign-in, configured to return an ID token, the profile and
 * the e-mail. It is built on the application context, so it does not keep the activity alive. The
 * owner connects and disconnects the client. On every connection the callbacks sign out, so no
 * Google account stays selected between attempts.
 */
package app.account.auth;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public class GoogleSignInHelper {

    public interface SignInListener {

    }

    public final Context appContext;
    public GoogleApiClient apiClient;
    /**
     * The field is initialized before the constructor body runs, so it is already set when the
     * builder registers it.
     */
    public GoogleApiClient.ConnectionCallbacks connectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {
        @Override
        public void onConnected(@Nullable Bundle bundle) {
            signOutGoogle();
        }

        @Override
        public void onConnectionSuspended(int i) {
        }
    };

    public GoogleSignInHelper(Context hostContext) {
        appContext = hostContext.getApplicationContext();

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestProfile()
                .requestEmail()
                .build();

        apiClient = new GoogleApiClient.Builder(appContext)
                .addConnectionCallbacks(connectionCallbacks)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    public void signOutGoogle() {
        ResultCallback<Status> callback = new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
            }
        };

        // Sign-out needs a connected client; when the client is disconnected the call is skipped
        // and nothing retries it.
        if (apiClient.isConnected())
            Auth.GoogleSignInApi.signOut(apiClient).setResultCallback(callback);
    }
}
