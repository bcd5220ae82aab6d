package app.main;

import android.content.Context;

import app.account.AccountService;
import app.account.UserSession;
import app.integrity.IntegrityChecker;

public class LicenseChecker2 {
    public static IntegrityChecker licenseProvider;

    public static boolean isLicensed(Context context) {
        if (!isFlavorPackage(context)) {
            AccountService service = AccountService.Provider.getInstance(context);
            UserSession session = (UserSession) service.getSession();
            // Outside the flavor package only users with an id from 1 to 100 pass
            boolean requireSession = session.isLoaded()
                    && session.userId > 0 && session.userId <= 100;
            if (!requireSession) {
                return false;
            }
        }

        return true;
    }

    /**
     * A licence check is asked for only while the licensing policy does not already allow access.
     */
    public static boolean shouldVerify(com.google.android.vending.licensing.Policy policy) {
        return !policy.allowAccess();
    }

    public static boolean isFlavorPackage(Context context) {
        // True when the package name ends with "pro"
        return context.getPackageName()
                .endsWith(new String(new byte[] {'p', 'r', 'o'}));
    }
}
