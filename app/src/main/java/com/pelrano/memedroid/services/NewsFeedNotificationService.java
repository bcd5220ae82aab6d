/*
 * Handles two kinds of news-feed work. An intent with the update action advances the stored
 * last-shown entry time. Any other intent runs a check: within 60 s of the last schedule it sets a
 * reminder for the rest of that minute; otherwise, if NotificationHelper is not idle, it cancels
 * the scheduler. When idle, it builds a NewsFeedNotifier over a direct executor and, if
 * notifications are enabled, runs it with a NotificationFactory that reports back to this service
 * as its listener.
 */
package com.pelrano.memedroid.services;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import app.core.task.RunnableExecutor;
import app.feed.notification.data.TimestampFormatter;
import app.feed.task.FetchEntriesTask;
import app.feed.task.LoadStateTask;
import app.feed.task.SeenStateSource;
import app.feed.task.TimestampSource;
import app.notify.NotificationHelper;
import b.f.m.a0.notify.NewsFeedNotifier;
import app.notification.model.NotificationFactory;
import app.notification.model.NotificationListener;
import app.notification.scheduler.NotificationTimer;
import b.f.m.a0.context.ContextAwareWrapper;
import b.f.m.a0.context.ContextHolder;
import b.f.m.a0.prefs.PreferenceStore;
import app.newsfeed.NewsFeedServices;
import app.notification.model.NotificationPreferences;
import app.notification.scheduler.NewsFeedScheduler;
import app.notification.scheduler.NotificationIntentFactory;
import app.notification.scheduler.NotificationRenderer;

public class NewsFeedNotificationService extends JobIntentService implements NotificationListener {
    public static final int JOB_ID = 0;
    public NotificationRenderer feedStore;
    /**
     * Created lazily, and only on the check path; it is always cast to NewsFeedScheduler because
     * that is the only type assigned to it here.
     */
    public NotificationTimer retryScheduler;

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        if(this.feedStore == null) {
            this.feedStore = new NotificationRenderer();
        }

        if("nfns_AyBBHOM9AJs1RG".equals(intent.getAction())) {
            int status = intent.getIntExtra("nfns_RYBzhsJ2DlZb81", 0);
            long mostRecent = intent.getLongExtra("nfns_PVMl1fY6fLjRwh2", 0L);
            // Both the status and the time default when missing, so an intent without these extras
            // changes nothing.
            if(status == 1 && mostRecent > 0L) {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

                long lastShown = preferences.getLong("lno_uaZAi2JWvrixVe_2", 0L);
                // The stored time only moves forward; for example, with 500 stored, 400 leaves it
                // unchanged and 600 replaces it.
                if(mostRecent > lastShown) {
                    // Update last shown to current entry.
                    preferences.edit().putLong("lno_uaZAi2JWvrixVe_2", mostRecent).apply();
                }
            }
            // Returns so that the update action never triggers a feed check.
            return;
        }

        if(this.retryScheduler == null) {
            this.retryScheduler = new NewsFeedScheduler(this);
        }

        long lastScheduled = PreferenceManager.getDefaultSharedPreferences(((NewsFeedScheduler) this.retryScheduler).context)
                .getLong("nfncs_ksOimjffkESc0B", 0L);

        // Math.abs makes a stored time that is in the future within 60 s also count as recent.
        if(Math.abs(System.currentTimeMillis() - lastScheduled) <= 60 * 1000L) {
            NewsFeedScheduler scheduler = (NewsFeedScheduler) this.retryScheduler;
            // The delay is the rest of the 60 s window, with a floor of 1 s; for example, 20 000
            // ms elapsed gives 40 000 ms, and 59 500 ms elapsed gives max(500, 1000) = 1000 ms.
            scheduler.scheduleReminder(
                    Math.max(60 * 1000L - (System.currentTimeMillis() -
                                    PreferenceManager.getDefaultSharedPreferences(scheduler.context)
                                            .getLong("nfncs_ksOimjffkESc0B", 0L)),
                            1000L));
        }
        else if(!NotificationHelper.NotificationHelperHolder.getInstance(this).isIdle()) {
            ((NewsFeedScheduler) this.retryScheduler).cancel();
        }
        else {
            // The holder is created once under the class lock, and later calls reuse it.
            if(ContextHolder.InstanceHolder.instance == null) {
                synchronized(ContextHolder.InstanceHolder.class) {
                    if(ContextHolder.InstanceHolder.instance == null) {
                        ContextHolder.InstanceHolder.instance = new ContextHolder(this);
                    }
                }
            }
            ContextHolder services = ContextHolder.InstanceHolder.instance;
            // This one executor fills every executor parameter of the tasks built below.
            RunnableExecutor executor = ContextHolder.DIRECT_EXECUTOR;

            NewsFeedServices feedComponents = NewsFeedServices.getInstance(services.appContext);
            TimestampFormatter entrySource = feedComponents.createApiSource();
            TimestampSource timestampSource = feedComponents.createPreferenceStore();
            FetchEntriesTask fetchEntriesTask = new FetchEntriesTask(executor, executor, entrySource, timestampSource);
            Context context = services.appContext;
            PreferenceStore preferences = new PreferenceStore(context);
            // Looks up NewsFeedServices again with the same context used above.
            SeenStateSource seenStateSource = NewsFeedServices.getInstance(services.appContext).createCacheStore();
            LoadStateTask loadStateTask = new LoadStateTask(executor, executor, seenStateSource);
            Context timerContext = services.appContext;
            NotificationPreferences timer = new NotificationPreferences(timerContext);
            NewsFeedNotifier checkTask = new NewsFeedNotifier(
                    executor,
                    executor,
                    fetchEntriesTask,
                    preferences,
                    loadStateTask,
                    timer);

            ContextAwareWrapper wrapper = new ContextAwareWrapper(services);
            Context factoryContext = services.appContext;
            // The factory gets its own NotificationPreferences object, separate from the one given
            // to checkTask.
            NotificationPreferences factoryTimer = new NotificationPreferences(factoryContext);
            NotificationIntentFactory intentFactory = new NotificationIntentFactory();
            NotificationFactory factory = new NotificationFactory(checkTask, wrapper, factoryTimer, intentFactory);
            // Results from the factory reach this service through its NotificationListener
            // implementation.
            factory.listener = this;

            // When notifications are disabled, the objects are built but the check never runs and
            // nothing is rescheduled.
            if(NotificationHelper.NotificationHelperHolder.getInstance(services.appContext).areNotificationsEnabled()) {
                checkTask.observer = factory.taskCallback;
                executor.execute(checkTask);
            }
        }
    }
}
