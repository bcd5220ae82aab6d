// Stand-in for Google Play services sign-in (play-services-auth): not served by Maven Central.
// The account named by "stub.signin.account"; its ID token is derived from that name.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String email;

    public GoogleSignInAccount(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public String getIdToken() {
        return "stub-google-id-token:" + email;
    }
}
