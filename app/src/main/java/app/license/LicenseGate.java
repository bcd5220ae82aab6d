package app.license;

import android.content.Context;
import android.provider.Settings;

import app.preferences.ErrorStateStore;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;

import java.util.Objects;

public abstract class LicenseGate {

    public final Context context;
    public final LicenseChecker checker;
    public final ServerPolicy policy;
    public final LicenseCallback callback;

    public LicenseGate(Context context) {
        this.callback = new LicenseCallback();
        // The application context is held so the gate does not keep an Activity alive.
        this.context = context.getApplicationContext();
        String deviceId = Settings.Secure.getString(this.context.getContentResolver(), "android_id");
        ServerPolicy serverPolicy = this.policy = new ServerPolicy(this.context, new AESObfuscator(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, this.context.getPackageName(), deviceId));
        // The checker shares the policy instance stored in the policy field, so both see the same
        // cached license state.
        this.checker = new LicenseChecker(this.context, serverPolicy, "YOUR_BASE64_LICENSE_PUBLIC_KEY");
    }

    /**
     * Runs after a denial and after every error code except 4.
     */
    public abstract void onUnlicensed();

    /**
     * Casts the enclosing instance to ErrorStateStore, so concrete subclasses must be one.
     */
    public final class LicenseCallback implements LicenseCheckerCallback {
        public LicenseCallback() {
        }

        @Override
        public void allow(int reason) {
            ErrorStateStore store = (ErrorStateStore) LicenseGate.this;
            store.errorState = 1;
            // Records the allowed state both in memory and in preferences.
            store.getPreferences().edit().putInt("gll_V3WQ9oP79RVfz5WQ9oP7", 1).apply();
        }

        @Override
        public void applicationError(int errorCode) {
            // Error code 4 leaves the state unchanged. Every other code, including 6, is treated
            // as unlicensed.
            switch (errorCode) {
                case 4:
                    Objects.requireNonNull((ErrorStateStore) LicenseGate.this);
                    return;
                case 6:
                default:
                    ((ErrorStateStore) LicenseGate.this).onUnlicensed();
                    return;
            }
        }

        @Override
        public void dontAllow(int reason) {
            // This calls the gate's own onUnlicensed directly, without the ErrorStateStore cast
            // used in applicationError.
            onUnlicensed();
        }
    }
}
