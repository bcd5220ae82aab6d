package app.license;

import com.pelrano.memedroid.Host;
import com.pelrano.memedroid.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.main.Settle;
import app.preferences.ErrorStateStore;
import base.app.client.license.LicenseGates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The Play licence check of the cleanup pass: the licensing stand-in refuses, and the app records
 * the refusal (errorState 2, kept in its preferences); nothing else in the app reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenceCheckTest {

    @Before
    @After
    public void newProcess() {
        // The gate is a process singleton; each test starts as a new process.
        ErrorStateStore.instance = null;
    }

    @Test
    public void appStartChecksTheLicenceAndRecordsTheRefusal() throws Exception {
        Host.start();
        Robolectric.buildActivity(SplashActivity.class).create().start();
        ErrorStateStore gate = (ErrorStateStore) LicenseGates.get(RuntimeEnvironment.getApplication());
        assertTrue(Settle.until(() -> gate.errorState == 2));
        // Kept for the next process, and the policy still asks again on the next pass.
        assertEquals(2, new ErrorStateStore(RuntimeEnvironment.getApplication()).errorState);
        assertFalse(gate.policy.allowAccess());
    }

    @Test
    public void onlyACheckInProgressLeavesTheStateAlone() throws Exception {
        Host.start();
        ErrorStateStore gate = (ErrorStateStore) LicenseGates.get(RuntimeEnvironment.getApplication());
        gate.callback.applicationError(4);
        assertEquals(0, gate.errorState);
        gate.callback.applicationError(3);
        assertEquals(2, gate.errorState);
    }
}
