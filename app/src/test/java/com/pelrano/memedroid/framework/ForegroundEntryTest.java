package com.pelrano.memedroid.framework;

import android.app.AlarmManager;
import android.os.Looper;
import android.os.SystemClock;

import com.pelrano.memedroid.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import app.account.SignInHelper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's activity-lifecycle callbacks: entering the foreground (the first started activity)
 * reschedules the weekly notification two days ahead; further starts while in the foreground do not.
 */
@RunWith(RobolectricTestRunner.class)
public class ForegroundEntryTest {

    @Test
    public void onlyForegroundEntryReschedulesWeeklyAlarm() throws Exception {
        // As in a new process, no activity has been started yet (the controller that counts them is
        // a static singleton, which outlives the application of an earlier test in this JVM).
        SignInHelper.freshStart();
        ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
        ActivityController<SplashActivity> first = Robolectric.buildActivity(SplashActivity.class).create().start();
        long entry = alarms.peekNextScheduledAlarm().getTriggerAtMs();
        assertEquals(SystemClock.elapsedRealtime() + TimeUnit.DAYS.toMillis(2), entry);
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarms.peekNextScheduledAlarm().getType());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        ActivityController<SplashActivity> second = Robolectric.buildActivity(SplashActivity.class).create().start();
        assertEquals(entry, alarms.peekNextScheduledAlarm().getTriggerAtMs());

        first.stop();
        second.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        Robolectric.buildActivity(SplashActivity.class).create().start();
        assertEquals(SystemClock.elapsedRealtime() + TimeUnit.DAYS.toMillis(2), alarms.peekNextScheduledAlarm().getTriggerAtMs());
        assertEquals(1, alarms.getScheduledAlarms().size());
    }
}
