/*
 * Checks that the weekly image notification's last action is titled Settings and opens the main
 * settings list. The service's work runs on its own thread while the main looper is advanced
 * alongside it. The posted notification is then read from Robolectric's notification manager, and
 * the intent saved in its pending intent starts a SettingsActivity.
 */
package app.settings;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;

import com.pelrano.memedroid.Host;
import com.pelrano.memedroid.receivers.ImageOfTheWeekBroadcastReceiver;
import com.pelrano.memedroid.settings.SettingsActivity;
import com.zalvarex.memedroidpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The weekly image notification carries a "Settings" action that opens the settings list. */
@RunWith(RobolectricTestRunner.class)
public class WeeklyNotificationSettingsTest {

    @Test
    public void weeklyNotificationSettingsActionOpensSettings() throws Exception {
        // FileProvider keeps the roots of the first test's data dir in a static map; this test's
        // app has its own, as a new process would.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // The field is private, so reflection must make it accessible; it is static, hence
        // get(null) on the next line.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        Host.start();
        ImageOfTheWeekBroadcastReceiver service = Robolectric.buildService(ImageOfTheWeekBroadcastReceiver.class).create().get();
        // A JobIntentService does its work on a background thread.
        Thread work = new Thread(() -> service.onHandleWork(new Intent("ATXyWuOzv5kSBuG5Je1s")));
        work.start();
        // Polls at most 250 times at 20 ms, about 5 seconds, while the thread lives; each round
        // advances the main looper by 20 ms so work the thread posts there runs. If time runs out
        // the test carries on regardless.
        for (int i = 0; i < 250 && work.isAlive(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Looked up by the id under which the receiver posts the notification.
        Notification weekly = shadowOf(manager).getNotification(2327821);
        // The Settings action is expected to be the last one in the array.
        Notification.Action settingsAction = weekly.actions[weekly.actions.length - 1];
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.settings), settingsAction.title.toString());
        // Robolectric's getSavedIntent returns the intent the PendingIntent was created with, so
        // the screen can be built from it.
        Intent opened = shadowOf(settingsAction.actionIntent).getSavedIntent();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.getFragmentManager().findFragmentById(android.R.id.content) instanceof MainSettingsFragment);
    }
}
