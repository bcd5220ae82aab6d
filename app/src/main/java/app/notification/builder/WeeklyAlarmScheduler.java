/*
 * Schedules a one-shot wakeup alarm that, after a given delay, sends a broadcast built by
 * JobScheduleBroadcastReceiver.createIntent around an intent for ImageOfTheWeekBroadcastReceiver.
 * Each call replaces any alarm set by an earlier call.
 */
package app.notification.builder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.pelrano.memedroid.receivers.ImageOfTheWeekBroadcastReceiver;
import com.pelrano.memedroid.services.JobScheduleBroadcastReceiver;

import java.util.concurrent.TimeUnit;

public class WeeklyAlarmScheduler {

    /**
     * Two days in milliseconds: 2 × 86,400,000 = 172,800,000.
     */
    public static final long TWO_DAYS_MILLIS = TimeUnit.DAYS.toMillis(2);

    /**
     * One day in milliseconds: 86,400,000.
     */
    public static final long ONE_DAY_MILLIS = TimeUnit.DAYS.toMillis(1);

    public final Context context;

    public WeeklyAlarmScheduler(Context context) {
        this.context = context.getApplicationContext();
    }

    public final void scheduleWeeklyAlarm(long delayMillis) {
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        final Intent jobIntent = new Intent(context, ImageOfTheWeekBroadcastReceiver.class);
        jobIntent.setAction("ATXyWuOzv5kSBuG5Je1s");
        final Intent interceptIntent = JobScheduleBroadcastReceiver.createIntent(context, jobIntent,
                1201);
        final PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, interceptIntent, PendingIntent.FLAG_IMMUTABLE);
        // Each call builds an equal PendingIntent, so this cancel drops any alarm left by a
        // previous call before the new one is set.
        alarmManager.cancel(alarmIntent);

        // The elapsed-realtime clock counts time spent asleep and ignores wall-clock changes.
        // WAKEUP wakes the device when the alarm is due.
        final long nextRun = SystemClock.elapsedRealtime() + delayMillis;
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, nextRun, alarmIntent);
    }
}
