/*
 * Holds the collaborators the news-feed notifier works with and provides helpers for building its
 * notifications. getContext uses the listener, which must be a NewsFeedNotificationService, as the
 * Context, so listener must be set before createReminderIntent runs. createReminderIntent wraps a
 * service intent in a scheduling broadcast. wrapBold and totalCount format text and add up entry
 * scores.
 */
package app.notification.model;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.Html;

import app.feed.model.Entry;
import b.f.m.a0.notify.NewsFeedNotifier;
import app.notification.scheduler.NotificationIntentFactory;

import common.util.IdEncoder;

import com.pelrano.memedroid.services.JobScheduleBroadcastReceiver;
import com.pelrano.memedroid.services.NewsFeedNotificationService;

import java.util.List;
import java.util.Objects;

public class NotificationFactory {

    /**
     * An empty anonymous body compiles, so Callback declares no abstract methods; this instance
     * overrides nothing.
     */
    public final NewsFeedNotifier.Callback emptyListener = new NewsFeedNotifier.Callback() {};

    public final NewsFeedNotifier appModule;

    public final NotificationHost host;

    public final NotificationPreferences prefs;

    public final NotificationIntentFactory intentFactory;

    public NotificationListener listener;

    /**
     * Set as the check task's observer; the task reaches this factory through it.
     */
    public final ObserverCallback taskCallback = new ObserverCallback(this);

    public NotificationFactory(NewsFeedNotifier appModule, NotificationHost host, NotificationPreferences prefs,
                               NotificationIntentFactory intentFactory) {
        this.appModule = appModule;
        this.host = host;
        this.prefs = prefs;
        this.intentFactory = intentFactory;
    }

    /**
     * Throws ClassCastException if listener is some other NotificationListener, and
     * NullPointerException if it is null.
     */
    public final Context getContext() {
        final NewsFeedNotificationService service = (NewsFeedNotificationService) listener;
        Objects.requireNonNull(service);
        return service;
    }

    /**
     * The service intent carries the encoded group id and the time value, and is wrapped by
     * JobScheduleBroadcastReceiver.createIntent. Request code 1042 with FLAG_UPDATE_CURRENT means
     * a later call with an equal intent reuses the same PendingIntent and replaces its extras.
     */
    public final PendingIntent createReminderIntent(int groupId, long lnfrInMillis) {
        final Intent intent = new Intent(getContext(), NewsFeedNotificationService.class);
        intent.setAction("nfns_AyBBHOM9AJs1RG");
        intent.putExtra("nfns_RYBzhsJ2DlZb81", IdEncoder.encode(groupId));
        intent.putExtra("nfns_PVMl1fY6fLjRwh2", lnfrInMillis);
        final Intent jobScheduleIntent = JobScheduleBroadcastReceiver.createIntent(getContext(), intent,
                1203);
        return PendingIntent.getBroadcast(getContext(), 1042, jobScheduleIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Parsing the input as HTML and taking its plain text drops any tags and decodes entities
     * before the bold tags are added, e.g. "a &amp; <i>b</i>" becomes "<b>a & b</b>".
     */
    public final String wrapBold(String string) {
        return "<b>" + Html.fromHtml(string).toString() + "</b>";
    }

    /**
     * Adds up each entry's score. An empty list gives 0, and the int sum wraps on overflow.
     */
    public final <E extends Entry> int totalCount(List<E> entries) {
        int result = 0;
        for(Entry entry: entries) {
            result += entry.score;
        }
        return result;
    }

    public interface NotificationHost {}

    /**
     * Keeps a back-reference so the task observing through this callback can reach its factory.
     */
    public static class ObserverCallback implements NewsFeedNotifier.Callback {
        public final NotificationFactory factory;

        public ObserverCallback(NotificationFactory factory) {
            this.factory = factory;
        }
    }
}
