/*
 * Schedules, cancels and records the news-feed notification check. scheduleReminder sets a
 * non-waking alarm that sends a JobScheduleBroadcastReceiver broadcast wrapping an intent for
 * NewsFeedNotificationService. cancel rebuilds an equal PendingIntent to remove that alarm.
 * recordLastShown stores the current wall-clock time in default preferences.
 */
package app.notification.scheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.pelrano.memedroid.services.JobScheduleBroadcastReceiver;
import com.pelrano.memedroid.services.NewsFeedNotificationService;

public class NewsFeedScheduler implements NotificationTimer {

    public final Context context;

    public NewsFeedScheduler(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Stores System.currentTimeMillis(); apply() writes to disk asynchronously, so the call
     * returns at once.
     */
    public void recordLastShown() {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putLong("nfncs_ksOimjffkESc0B", System.currentTimeMillis())
                .apply();
    }

    /**
     * AlarmManager.set replaces an earlier alarm for an equal PendingIntent, so repeated calls
     * keep one pending reminder. Its request code 0 keeps it apart from the 1042 PendingIntent
     * NotificationFactory builds.
     */
    public final void scheduleReminder(long delayMillis) {
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        final long nextRun = SystemClock.elapsedRealtime() + delayMillis;
        final Intent intent = new Intent(context, NewsFeedNotificationService.class);
        final Intent jobIntent = JobScheduleBroadcastReceiver.createIntent(context, intent,
                1203);
        // ELAPSED_REALTIME does not wake the device; a reminder due while asleep fires once the
        // device next wakes.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, nextRun, PendingIntent.getBroadcast(context, 0,
                jobIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    /**
     * Cancels a pending reminder: the PendingIntent equals the one scheduleReminder sets.
     */
    public final void cancel() {
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        final Intent intent = new Intent(context, NewsFeedNotificationService.class);
        final Intent jobIntent = JobScheduleBroadcastReceiver.createIntent(context, intent,
                1203);
        alarmManager.cancel(PendingIntent.getBroadcast(context, 0,
                jobIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }
}
