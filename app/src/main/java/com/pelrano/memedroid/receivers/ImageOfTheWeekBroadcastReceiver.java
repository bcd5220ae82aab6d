/*
 * Handles background work for the weekly image notification. On first use it builds one
 * NotificationPoster, wiring a weekly item fetcher, a network checker, an image loader, a
 * notification builder and the notification manager into a NotificationDispatcher. For the
 * matching action, and only if notifications and the weekly image are both enabled, it fetches the
 * weekly item, loads its picture on this thread and posts it under a fixed id. Success stores the
 * display time and logs an event. Every failure path reschedules the alarm one day ahead.
 */
package com.pelrano.memedroid.receivers;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationManagerCompat;

import app.core.error.ApiException;
import app.core.network.AndroidNetworkChecker;
import b.f.m.analytics.AnalyticsEvents;
import app.item.model.ImageItem;
import app.item.model.Item;
import app.item.model.TextItem;
import app.gallery.top.PageFetchTask;
import app.image.load.AppImageLoader;
import app.image.load.PicassoRequest;
import app.notify.NotificationHelper;
import app.notification.builder.NotificationDispatcher;
import app.notification.builder.NotificationPoster;
import app.notification.builder.WeeklyAlarmScheduler;
import app.notification.builder.WeeklyImageFetcher;
import app.notification.builder.WeeklyNotificationBuilder;

import com.pelrano.memedroid.framework.App;

import java.io.IOException;

public class ImageOfTheWeekBroadcastReceiver extends JobIntentService {
    public static final int JOB_ID = 0;

    public NotificationPoster worker;

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        // Built once per service instance and reused for later work items; JobIntentService
        // handles work items one at a time on its background thread.
        if(this.worker == null) {
            Context context = getApplicationContext();
            PageFetchTask client = ((App)getApplication()).getAppComponent().pageFetchTask();
            WeeklyImageFetcher fetcher = new WeeklyImageFetcher(
                    context,
                    client);
            AndroidNetworkChecker conditions = new AndroidNetworkChecker(context);
            WeeklyNotificationBuilder builder = new WeeklyNotificationBuilder(context);
            NotificationManagerCompat manager = NotificationManagerCompat.from(context);
            AppImageLoader picasso = AppImageLoader.getInstance(context);
            NotificationDispatcher dispatcher = new NotificationDispatcher(
                    fetcher,
                    conditions,
                    picasso,
                    builder,
                    manager);
            AnalyticsEvents cache = ((App)getApplication()).getAppComponent().provideCache();

            worker = new NotificationPoster(
                    this,
                    dispatcher,
                    cache);
        }

        // Intents with any other action do nothing.
        if("ATXyWuOzv5kSBuG5Je1s".equals(intent.getAction())) {
            NotificationPoster poster = this.worker;
            NotificationHelper helper = NotificationHelper.NotificationHelperHolder.getInstance(poster.context);
            // If either setting is off, nothing is shown and no retry is scheduled.
            if(helper.areNotificationsEnabled() && helper.isWeeklyImageEnabled()) {
                NotificationDispatcher dispatcher = poster.dispatcher;
                boolean shown = false;
                if(dispatcher.analytics.isNetworkAvailable()) {
                    try {
                        Item item;
                        try {
                            item = dispatcher.fetcher.fetchWeeklyItem();
                        }
                        catch(ApiException e) {
                            // Converted so that API errors and network failures both land in the
                            // single IOException handler below.
                            throw new IOException();
                        }

                        // Only image and text items carry a picture for the notification
                        if(item instanceof ImageItem || item instanceof TextItem) {
                            // For a TextItem the footer string is what gets loaded as the image
                            // URL.
                            String imageUrl = item instanceof ImageItem
                                    ? ((ImageItem) item).getUrl()
                                    : ((TextItem) item).getFooter();
                            // fetch returns the Bitmap directly, so the download happens on this
                            // worker thread rather than on the main thread.
                            Bitmap bitmap = ((PicassoRequest) dispatcher.imageLoader.load(imageUrl)).fetch();
                            if(bitmap != null) {
                                Notification notification = dispatcher.weeklyBuilder.buildNotification(item, bitmap);
                                // A fixed id means a newer weekly notification replaces the
                                // previous one instead of adding another.
                                dispatcher.notificationManager.notify(2327821, notification);
                                shown = true;
                            }
                        }
                    }
                    catch(IOException e) {
                        // Not shown; a retry is scheduled below
                    }
                }

                // Stays false when the device is offline, when the fetch fails, when the item is
                // neither an image nor text, or when the bitmap is null, and all of these cases
                // take the retry branch.
                if(shown) {
                    long currentTimeMillis = System.currentTimeMillis();
                    PreferenceManager.getDefaultSharedPreferences(poster.context).edit()
                            .putLong("xJrYAPV9rfDiaTyx3GS2_not", currentTimeMillis).apply();
                    // Logged only when a notification was actually posted.
                    poster.settings.logRetentionNotifShown();
                }
                else {
                    // A failed attempt retries after one day, while the reschedule in App on first
                    // launch uses two days.
                    new WeeklyAlarmScheduler(poster.context).scheduleWeeklyAlarm(WeeklyAlarmScheduler.ONE_DAY_MILLIS);
                }
            }
        }
    }
}
