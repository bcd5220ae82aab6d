package base.app.client.license;

import android.content.Context;

import app.license.LicenseGate;
import app.preferences.ErrorStateStore;

/**
 * The app's licence gate: the one ErrorStateStore of the process.
 */
public final class LicenseGates {

    private LicenseGates() {
    }

    public static LicenseGate get(Context context) {
        return ErrorStateStore.getInstance(context);
    }
}
