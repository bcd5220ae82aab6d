package app.integrity;

import android.content.pm.Signature;

import com.pelrano.memedroid.Host;
import com.pelrano.memedroid.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.main.AppComponent;
import app.main.AppController;
import app.main.LicenseChecker2;
import app.main.Settle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The signature check in front of every AuthenticatedClient request. Robolectric's package manager
 * reports no signing certificate for the app, so r.o gives 0, which the check accepts; a
 * certificate that is none of the expected ones stops the requests unsent (8027).
 */
@RunWith(RobolectricTestRunner.class)
public class IntegrityCheckTest {

    @Before
    @After
    public void newProcess() {
        // The checker is a process singleton that caches its answer.
        LicenseChecker2.licenseProvider = null;
    }

    private static AppController controller() {
        return (AppController) AppComponent.ComponentHolder.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void withoutASigningCertificateTheAppStatusArrives() throws Exception {
        Host.start();
        Robolectric.buildActivity(SplashActivity.class).create().start();
        assertEquals(true, Settle.until(() -> controller().minVersion == 12));
    }

    @Test
    public void anUnknownSigningCertificateStopsRequestsUnsent() throws Exception {
        Host.start();
        String app = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(app)
                .signatures = new Signature[]{new Signature("30820122300d06092a864886f70d")};
        Robolectric.buildActivity(SplashActivity.class).create().start();
        Settle.quiet();
        assertEquals(0, controller().minVersion);
        assertEquals(8027, controller().fetchAppStatus(true).statusCode);
    }
}
