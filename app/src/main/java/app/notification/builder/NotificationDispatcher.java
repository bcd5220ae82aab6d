/*
 * Bundles the five collaborators the weekly image notification needs: the item fetcher, a
 * NetworkChecker, the image loader, the notification builder and the NotificationManagerCompat
 * that posts the result. The constructor sets each public final field once, and the class adds no
 * behaviour of its own.
 */
package app.notification.builder;

import androidx.core.app.NotificationManagerCompat;

import app.core.network.NetworkChecker;
import app.image.load.AppImageLoader;

public class NotificationDispatcher {
    public final WeeklyImageFetcher fetcher;

    public final NetworkChecker analytics;

    public final AppImageLoader imageLoader;

    public final WeeklyNotificationBuilder weeklyBuilder;

    public final NotificationManagerCompat notificationManager;

    public NotificationDispatcher(WeeklyImageFetcher fetcher, NetworkChecker analytics, AppImageLoader imageLoader,
                                  WeeklyNotificationBuilder weeklyBuilder, NotificationManagerCompat notificationManager) {
        this.fetcher = fetcher;
        this.analytics = analytics;
        this.imageLoader = imageLoader;
        this.weeklyBuilder = weeklyBuilder;
        this.notificationManager = notificationManager;
    }
}
