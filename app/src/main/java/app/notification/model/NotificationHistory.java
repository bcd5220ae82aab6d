package app.notification.model;

/**
 * When the last news feed notification was shown; the notifier asks it for the start of the next
 * fetch.
 */
public interface NotificationHistory {
    long getLastNotificationTime();
}
