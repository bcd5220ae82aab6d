/*
 * Marker interface with no methods; NewsFeedScheduler implements it.
 */
package app.notification.scheduler;

public interface NotificationTimer {}
