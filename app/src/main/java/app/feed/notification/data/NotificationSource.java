package app.feed.notification.data;

/**
 * Marker for a feed request configuration.
 */
public interface NotificationSource {

}
