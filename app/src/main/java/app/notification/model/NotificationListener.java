/*
 * Marker interface with no methods; NotificationFactory keeps one as its listener.
 */
package app.notification.model;

public interface NotificationListener {}
