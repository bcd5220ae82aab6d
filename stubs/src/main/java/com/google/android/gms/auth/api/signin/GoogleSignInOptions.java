// Stand-in for Google Play services sign-in (play-services-auth): not served by Maven Central.
// Keeps the requested options; nothing reads them back in the stand-in.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    /**
     * In this stub DEFAULT_SIGN_IN asks for neither profile nor email, while Play services'
     * DEFAULT_SIGN_IN already requests the user ID and basic profile.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null, false, false);

    public final String serverClientId;
    public final boolean profile;
    public final boolean email;

    private GoogleSignInOptions(String serverClientId, boolean profile, boolean email) {
        this.serverClientId = serverClientId;
        this.profile = profile;
        this.email = email;
    }

    public static final class Builder {
        private String serverClientId;
        private boolean profile;
        private boolean email;

        public Builder(GoogleSignInOptions options) {
            this.serverClientId = options.serverClientId;
            this.profile = options.profile;
            this.email = options.email;
        }

        public Builder requestIdToken(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public Builder requestProfile() {
            this.profile = true;
            return this;
        }

        public Builder requestEmail() {
            this.email = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(serverClientId, profile, email);
        }
    }
}
