/*
 * Posts the app's notifications, schedules the news-feed alarm and reports whether the app is
 * idle. NotificationHelperHolder lazily creates one NotificationHelperImpl from the first context
 * it is given. Its constructor creates the notification channels, so posts to the chat channel
 * have a channel to go to on Android O and newer. Callers register ActiveCheck objects, and isIdle
 * reports true only when none of them is active.
 */
package app.notify;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;

import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.ChatRoomActivity;
import com.pelrano.memedroid.MasterActivity;
import com.pelrano.memedroid.services.JobScheduleBroadcastReceiver;
import com.pelrano.memedroid.services.NewsFeedNotificationService;

import java.util.HashSet;
import java.util.Set;

public interface NotificationHelper {

	void showChatNotification(CharSequence title, CharSequence contentText, String chatId);
	
	void showExpandableNotification(CharSequence title, CharSequence contentText,
			CharSequence longContentText);
			
	boolean isSupported();

	boolean areNotificationsEnabled();

	boolean isIdle();

	boolean isWeeklyImageEnabled();

	void scheduleNewsFeedAlarm();

	void unregisterCheck(ActiveCheck activeCheck);

	void cancelAll2();

	void registerCheck(ActiveCheck activeCheck);

	void initialize();

	class NotificationHelperImpl implements NotificationHelper {

		public final Context context;
		/**
		 * Guarded by its own monitor in registerCheck, unregisterCheck and isIdle, so checks can
		 * be added or removed while isIdle iterates on another thread.
		 */
		public Set<ActiveCheck> activeChecks = new HashSet<ActiveCheck>();
		/**
		 * Set only once channels exist or the platform has none, so a failed attempt is retried by
		 * initialize.
		 */
		public boolean channelsCreated = false;

		public NotificationHelperImpl(Context c) {
			this.context = c.getApplicationContext();
			createChannels();
		}

		@Override
		public void showChatNotification(final CharSequence title,
										 final CharSequence contentText,
										 final String chatId) {

			// The back stack holds only the chat screen intent, so tapping the notification opens
			// that screen.
			final TaskStackBuilder stackBuilder = TaskStackBuilder.create(this.context);

			final Intent intent = new Intent(
					context,
					ChatRoomActivity.class);
            // Passes the chat id and a zero long value under fixed extra keys.
            intent.putExtra("w6eHbAy4eQBCEYknAIwm", chatId);
			intent.putExtra("xgM3z6lsP7d89AFYarRL", 0L);
			stackBuilder.addNextIntent(intent);

            // Request code 3 with FLAG_UPDATE_CURRENT means a later chat notification replaces the
            // extras of the existing pending intent, so a tap opens the latest chat id.
            final PendingIntent intentOpenDetail =
                    stackBuilder.getPendingIntent(3, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            final NotificationCompat.Builder nBuilder =
                    new NotificationCompat.Builder(this.context, "chat")
                            .setContentTitle(title)
                            .setContentText(contentText)
                            .setAutoCancel(true)
                            .setSmallIcon(R.drawable.icon_notifications)
                            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

            nBuilder.setContentIntent(intentOpenDetail);
            final Notification n = nBuilder.build();

            final NotificationManagerCompat manager = NotificationManagerCompat.from(this.context);
            // Both notification methods post under id 3, so each post replaces whichever
            // notification this helper showed last.
            try {
                manager.notify(3, n);
            } catch (Exception e) {
                // posting may fail, e.g. when notifications are not permitted
            }
        }

		@Override
		public void showExpandableNotification(final CharSequence title,
				final CharSequence contentText, final CharSequence longContentText) {

			// Tapping reopens the app through MasterActivity's restart intent instead of a
			// specific chat.
			final Intent i = MasterActivity.createRestartIntent(context, 11);
			final PendingIntent contentIntent = PendingIntent.getActivity(context, 3, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			// Also posted on the chat channel; BigTextStyle shows longContentText when the
			// notification is expanded and contentText when it is collapsed.
			final NotificationCompat.Builder builder =
					new NotificationCompat.Builder(this.context, "chat")
							.setContentTitle(title)
					.setContentText(contentText)
					.setAutoCancel(true)
					.setSmallIcon(R.drawable.icon_notifications)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(longContentText))
					.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            builder.setContentIntent(contentIntent);

            final Notification n = builder.build();

            final NotificationManagerCompat manager = NotificationManagerCompat.from(this.context);
            try {
                manager.notify(3, n);
            } catch (Exception e) {
                // posting may fail, e.g. when notifications are not permitted
            }
        }

		@Override
		public boolean areNotificationsEnabled() {
			// A missing preference key reads as true, so both switches count as on until a false
			// value is stored.
			return PreferenceManager.getDefaultSharedPreferences(this.context)
					.getBoolean("notifications_enabled", true);
		}

		@Override
		public boolean isWeeklyImageEnabled() {
			return PreferenceManager.getDefaultSharedPreferences(this.context)
					.getBoolean("weekly_image_notifications_enabled", true);
		}

		@Override
		public boolean isIdle() {
			// Returns false at the first active check; with no registered checks the app counts as
			// idle.
			synchronized (this.activeChecks) {
				for (final ActiveCheck check : this.activeChecks) {
					if (check.isActive()) {
						return false;
					}
				}
			}
			return true;
		}

		@Override
		public boolean isSupported() {
			return true;
		}

		@Override
		public void scheduleNewsFeedAlarm() {
			// The service intent is wrapped in a broadcast intent built by
			// JobScheduleBroadcastReceiver, and the alarm fires that broadcast.
			final AlarmManager alarmM = (AlarmManager) this.context
					.getSystemService(Context.ALARM_SERVICE);
			final Intent tmpIntent = new Intent(this.context,
					NewsFeedNotificationService.class);
			final Intent wkIntent = JobScheduleBroadcastReceiver.createIntent(
					this.context, tmpIntent, 1203);
			// Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on each call,
			// so AlarmManager.set replaces any alarm still pending instead of adding another.
			final PendingIntent alarmIntent = PendingIntent.getBroadcast(this.context, 0,
					wkIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			// ELAPSED_REALTIME does not wake a sleeping device. The delay is random in [0, 8000)
			// ms; for example, Math.random() returning 0.25 gives 2000 ms.
			alarmM.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + (long)(8000 * Math.random()), alarmIntent);
		}

		@Override
		public void unregisterCheck(final ActiveCheck activeCheck) {
			synchronized (this.activeChecks) {
				this.activeChecks.remove(activeCheck);
			}
		}

		@Override
		public void cancelAll2() {
			// Cancels every notification this app has posted, not only those from this helper.
			NotificationManagerCompat.from(context).cancelAll();
		}

		@Override
		public void registerCheck(final ActiveCheck activeCheck) {
			synchronized (this.activeChecks) {
				this.activeChecks.add(activeCheck);
			}
		}

		@Override
		public void initialize() {
			createChannels();
		}

		public final void createChannels() {
			// Checking the flag first lets both the constructor and initialize call this method.
			if (channelsCreated) {
				return;
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				// Create the NotificationChannel
				final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				// Returns without setting the flag, so the next initialize call tries again.
				if (notificationManager == null) {
					return;
				}
				// The news_feed and chat channels share one display name and default importance
				// with lights and vibration; other_nv uses minimum importance with no lights or
				// vibration.
				NotificationChannel channel = new NotificationChannel("news_feed", context.getString(R.string.notifications_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
				channel.enableLights(true);
				channel.enableVibration(true);
				notificationManager.createNotificationChannel(channel);

				channel = new NotificationChannel("other_nv", context.getString(R.string.other), NotificationManager.IMPORTANCE_MIN);
				channel.enableLights(false);
				channel.enableVibration(false);
				notificationManager.createNotificationChannel(channel);

				channel = new NotificationChannel("chat", context.getString(R.string.notifications_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
				channel.enableLights(true);
				channel.enableVibration(true);
				notificationManager.createNotificationChannel(channel);
			}
			// Before Android O there are no channels to create, so the flag is set straight away.
			channelsCreated = true;
		}
	}

	class NotificationHelperHolder {
		/**
		 * Double-checked locking: volatile makes a fully built instance visible to other threads,
		 * and the second null check inside the lock stops two callers from each creating one.
		 */
		public static volatile NotificationHelper instance;

		/**
		 * Later calls return the same instance and ignore their context argument.
		 */
		public static NotificationHelper getInstance(final Context c) {
			if (instance == null) {
				synchronized (NotificationHelperHolder.class) {
					if (instance == null) {
						instance = new NotificationHelper.NotificationHelperImpl(c);
					}
				}
			}
			return instance;
		}
	}

	/**
	 * Registered through registerCheck; isIdle asks each one whether it is active.
	 */
	interface ActiveCheck {
		boolean isActive();
	}
}
