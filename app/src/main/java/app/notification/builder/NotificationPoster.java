/*
 * Stores the application context, a NotificationDispatcher and an AnalyticsEvents object; the
 * constructor keeps the application context rather than the Context it receives.
 */
package app.notification.builder;

import android.content.Context;

import b.f.m.analytics.AnalyticsEvents;

public class NotificationPoster {
    public final Context context;

    public final NotificationDispatcher dispatcher;

    public final AnalyticsEvents settings;

    public NotificationPoster(Context context, NotificationDispatcher dispatcher, AnalyticsEvents settings) {
        this.context = context.getApplicationContext();
        this.dispatcher = dispatcher;
        this.settings = settings;
    }
}
