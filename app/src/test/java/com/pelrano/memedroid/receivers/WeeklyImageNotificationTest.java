/*
 * Runs the weekly image notification end to end under native graphics, so the picture is a real
 * decoded bitmap. start() clears static state left by earlier tests and returns the server from
 * SignInHelper.freshStart. fireWeeklyAlarm() then walks the chain: a splash start sets the alarm
 * two days ahead, and its saved broadcast goes to the job receiver. The pending job 1201 is
 * checked and cancelled, and the job's work runs on its own thread while the main looper is
 * advanced. One test seeds a top item with a 7×3 PNG and expects it as the big picture; the other
 * removes the network and expects no notification and an alarm about a day out.
 */
package com.pelrano.memedroid.receivers;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;

import com.pelrano.memedroid.SplashActivity;
import com.pelrano.memedroid.services.JobScheduleBroadcastReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.account.SignInHelper;
import app.notify.NotificationHelper;
import stubs.backend.BackendServer;
import stubs.backend.Items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The weekly alarm the app sets when it comes to the foreground: the day's top item as a
 * big-picture notification, or, when that fails, another try a day later.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeeklyImageNotificationTest {

    @Test
    public void weeklyAlarmPostsTheDaysTopItemAsABigPicture() throws Exception {
        BackendServer server = start();
        long now = System.currentTimeMillis() / 1000;
        // A recent item with high counts, so it is the day's top item. Its id matches the media
        // file stored next, which is the only source of a 7×3 picture.
        Items.add(server, 5301, "Best of today", "ann", new String[]{"lol"}, 90000, 89000, now - 600, "en");
        server.media.put("item-5301.png", png(7, 3));

        fireWeeklyAlarm();

        // A null here means the job posted nothing under the weekly notification's id.
        Notification weekly = shadowOf(notifications()).getNotification(2327821);
        assertNotNull(weekly);
        assertEquals("news_feed", weekly.getChannelId());
        Bitmap picture = (Bitmap) weekly.extras.get(Notification.EXTRA_PICTURE);
        assertEquals(7, picture.getWidth());
        assertEquals(3, picture.getHeight());
        // The tap intent must be immutable, as Android requires a mutability flag on
        // PendingIntents from API 31.
        assertTrue(shadowOf(weekly.contentIntent).isImmutable());
    }

    @Test
    public void withoutNetworkItTriesAgainADayLater() throws Exception {
        start();
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A normal permission: Android grants it on install.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE);
        // A null active network means no connection. The job then posts nothing and schedules
        // another alarm.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        fireWeeklyAlarm();

        assertNull(shadowOf(notifications()).getNotification(2327821));
        ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
        // The remaining delay is measured from now. An alarm set a few ms ago for one day ahead
        // leaves just under 86,400,000 ms, inside the 10,000 ms window allowed.
        long retryIn = alarms.peekNextScheduledAlarm().getTriggerAtMs() - SystemClock.elapsedRealtime();
        // Set while the job ran, a few looper steps ago.
        assertTrue(retryIn <= TimeUnit.DAYS.toMillis(1) && retryIn > TimeUnit.DAYS.toMillis(1) - 10000);
    }

    private static BackendServer start() throws Exception {
        // FileProvider keeps the roots of the first test's data dir in a static map; this test's
        // app has its own, as a new process would.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // The field is static, so it is read below with a null receiver.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // JobIntentService also keeps its per-class work enqueuers in a static map, which is
        // cleared for the same reason as FileProvider's roots.
        java.lang.reflect.Field enqueuers = androidx.core.app.JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
        BackendServer server = SignInHelper.freshStart();
        // Clears the holder's instance, so the notification helper is made again for this test's
        // application instead of being reused from an earlier one.
        NotificationHelper.NotificationHelperHolder.instance = null;
        return server;
    }

    /**
     * The app comes to the foreground (which sets the weekly alarm); two days later the alarm's
     * broadcast reaches the job receiver and the job scheduler runs the weekly job.
     */
    private static void fireWeeklyAlarm() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).create().start();
        ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The alarm is two days past the current elapsed time: at an elapsed time of 5,000 ms it
        // triggers at 172,805,000 ms.
        assertEquals(SystemClock.elapsedRealtime() + TimeUnit.DAYS.toMillis(2), alarm.getTriggerAtMs());
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        // Cancelled before the broadcast is delivered by hand, so any alarm left afterwards is one
        // the job itself set, which the retry test reads.
        RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class).cancel(alarm.operation);
        new JobScheduleBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(), broadcast);
        JobScheduler jobs = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The receiver's answer to the broadcast is job 1201. It is read, then cancelled, and its
        // work is run directly below.
        JobInfo job = jobs.getPendingJob(1201);
        assertNotNull(job);
        jobs.cancel(1201);
        Intent work = new Intent(RuntimeEnvironment.getApplication(), ImageOfTheWeekBroadcastReceiver.class)
                .setAction("ATXyWuOzv5kSBuG5Je1s");
        // The job targets the same component as this work intent, so calling onHandleWork on that
        // class is the work the scheduler would run.
        assertEquals(work.getComponent(), job.getService());
        ImageOfTheWeekBroadcastReceiver service = Robolectric.buildService(ImageOfTheWeekBroadcastReceiver.class).create().get();
        // The work runs on its own thread while this thread advances the main looper in 20 ms
        // steps, so anything the work posts there can run.
        Thread thread = new Thread(() -> service.onHandleWork(work));
        thread.start();
        // At most 250 rounds of a 20 ms sleep, about five seconds of wall time, before the
        // assertion below fails on a thread still running.
        for (int i = 0; i < 250 && thread.isAlive(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(!thread.isAlive());
    }

    /**
     * Encodes a blank RGB image of the given size as PNG with ImageIO. The notification's picture
     * size is compared against these numbers.
     */
    private static byte[] png(int width, int height) throws Exception {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
