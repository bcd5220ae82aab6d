package com.pelrano.memedroid;

import android.content.Intent;
import android.widget.TextView;

import com.zalvarex.memedroidpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The forced-update screen: its message, the update button to the store page, and the double back to leave. */
@RunWith(RobolectricTestRunner.class)
public class VersionInfoTest {

    @Test
    public void outOfDateScreenSendsToTheStoreAndNeedsTwoBacks() throws Exception {
        Host.start();
        // With this extra at 0, the message expected below is the out-of-date one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VersionInfoActivity.class)
                .putExtra("drgBvD_IgJf92_KK", 0);
        VersionInfoActivity screen = Robolectric.buildActivity(VersionInfoActivity.class, intent).setup().get();
        assertEquals(screen.getString(R.string.version_out_of_date_message),
                ((TextView) screen.findViewById(R.id.version_label_message)).getText().toString());

        screen.findViewById(R.id.version_button_update).performClick();
        // The store page is opened through the market scheme with the app's own package name
        // appended after "details?id=".
        assertEquals("market://details?id=" + screen.getPackageName(),
                shadowOf(screen).getNextStartedActivity().getDataString());

        // A device has been up for more than the two seconds the first back is measured against.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        // The first back keeps the screen open and shows the back_for_exit toast. A second back
        // right after it finishes the screen.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        assertEquals(screen.getString(R.string.back_for_exit), ShadowToast.getTextOfLatestToast());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
