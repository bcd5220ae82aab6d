/*
 * Runs under the free application class with the stub ad SDK told that GDPR applies, and checks
 * the consent flow. It covers the main screen's banner with its accept, decline and more buttons,
 * and the full consent screen's dismiss and accept buttons. The choice is read from default shared
 * preferences under CHOICE: 0 before any choice, 1 after accept, -1 after decline or dismiss.
 * Accepting lets the banner ad view be created, and once a choice is stored the banner stays
 * hidden on later starts. setUp sets the property before Host starts; tearDown clears it along
 * with the app singletons.
 */
package app.core.main.consent;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.pelrano.memedroid.FreeApp;
import com.pelrano.memedroid.Host;
import com.pelrano.memedroid.MasterActivity;
import com.pelrano.memedroid.PrivacyConsentActivity;
import com.pelrano.memedroid.views.widgets.PrivacyAgreementView;
import com.zalvarex.memedroidpro.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The consent banner of the content screens and the full consent screen (free build, GDPR applies). */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreeApp.class)
public class PrivacyConsentTest {
    /**
     * Preference key of the stored consent choice; storedChoice reads it with 0 as the default
     * when it is absent.
     */
    private static final String CHOICE = "ppce_eqFTefrxebyfLmHADSIclrSZrlDNPcIdHPWQSFIz";

    @Before
    public void setUp() throws Exception {
        // Makes the stub ad SDK report that GDPR applies; it is set before the host and any screen
        // start.
        System.setProperty("stub.mopub.gdprApplies", "true");
        Host.start();
    }

    @After
    public void tearDown() {
        // Cleared so later tests in the same JVM do not run with GDPR applying, and the free app's
        // singletons are dropped with it.
        System.clearProperty("stub.mopub.gdprApplies");
        FreeApp.clearSingletons();
    }

    private static MasterActivity startMaster() {
        MasterActivity activity = Robolectric.buildActivity(MasterActivity.class).setup().get();
        // One second of main-looper time so work posted during start-up runs before the screen is
        // inspected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    private static int storedChoice() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt(CHOICE, 0);
    }

    @Test
    public void acceptOnBannerIsStoredAndLetsTheBannerAdLoad() {
        MasterActivity activity = startMaster();
        PrivacyAgreementView banner = activity.getPrivacyAgreementView();
        assertEquals(View.VISIBLE, banner.getVisibility());
        // No ad view exists while consent is unanswered.
        assertNull(activity.adView);

        banner.findViewById(R.id.privacy_agreement_accept).performClick();
        // Two seconds of looper time for the choice to be stored and the banner ad to be created.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(1, storedChoice());
        assertEquals(View.GONE, banner.getVisibility());
        assertNotNull(activity.adView);
        // Once a choice is stored the banner is not asked again.
        assertEquals(View.GONE, startMaster().getPrivacyAgreementView().getVisibility());
    }

    @Test
    public void declineOnBannerIsStored() {
        MasterActivity activity = startMaster();
        activity.getPrivacyAgreementView().findViewById(R.id.privacy_agreement_decline).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(-1, storedChoice());
        assertEquals(View.GONE, activity.getPrivacyAgreementView().getVisibility());
    }

    @Test
    public void moreOpensConsentScreenWhoseChoiceIsStored() {
        MasterActivity activity = startMaster();
        activity.getPrivacyAgreementView().findViewById(R.id.privacy_agreement_more).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyConsentActivity.class.getName(), next.getComponent().getClassName());
        // "More" only opens the consent screen; no choice is stored yet.
        assertEquals(0, storedChoice());

        // The same intent builds the screen twice, once for each button. Dismiss first stores -1,
        // then accept overwrites it with 1.
        PrivacyConsentActivity screen = Robolectric.buildActivity(PrivacyConsentActivity.class, next).setup().get();
        screen.findViewById(R.id.privacy_consent_dismiss).performClick();
        assertEquals(-1, storedChoice());
        assertTrue(screen.isFinishing());

        screen = Robolectric.buildActivity(PrivacyConsentActivity.class, next).setup().get();
        screen.findViewById(R.id.privacy_consent_accept).performClick();
        assertEquals(1, storedChoice());
        assertTrue(screen.isFinishing());
    }
}
