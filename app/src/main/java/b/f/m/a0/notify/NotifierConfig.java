/*
 * Marker interface; NewsFeedNotifier casts its instance to NotificationHistory for the last
 * notification time.
 */
package b.f.m.a0.notify;

public interface NotifierConfig {
}
