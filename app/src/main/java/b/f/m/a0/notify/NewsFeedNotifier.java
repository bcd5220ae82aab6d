/*
 * Runs one news-feed notification round as a chain of callbacks. run() starts the LoadStateTask
 * with feedCallback. Its onMessage stores the enabled entry flags in feed, then starts the
 * FetchEntriesTask with feedListener and the last notification time. On success, the entries are
 * filtered on the main executor into a NotificationBatch, and a NotificationTask is handed to the
 * worker executor. On error, a reminder is scheduled a minute later. observer must be set before
 * results arrive, because both result paths cast it.
 */
package b.f.m.a0.notify;

import app.core.error.ApiException;
import app.core.task.RunnableExecutor;
import app.feed.model.Entry;
import app.feed.model.EntryFlags;
import app.feed.model.EntryPage;
import app.feed.model.FeedState;
import app.feed.task.FetchEntriesTask;
import app.feed.task.LoadStateTask;
import app.feedback.callbacks.FeedbackMessageListener;
import app.feedback.callbacks.FeedbackResultListener;
import app.notification.model.NotificationFactory;
import app.notification.model.NotificationHistory;
import b.f.m.a0.prefs.PreferenceStore;
import app.notification.scheduler.NewsFeedScheduler;
import app.notification.scheduler.NotificationTimer;

import com.pelrano.memedroid.services.NewsFeedNotificationService;

import java.util.Objects;

public class NewsFeedNotifier implements Runnable {

    /**
     * Marker type; both result paths and NotificationTask cast the instance to
     * NotificationFactory.ObserverCallback.
     */
    public interface Callback {
    }

    /**
     * mainExecutor runs the entry filtering; workerExecutor runs notification building and the
     * error path.
     */
    public final RunnableExecutor mainExecutor;
    public final RunnableExecutor workerExecutor;
    public final FetchEntriesTask scheduler;
    public final PrefsProvider prefsStore;
    public final LoadStateTask taskQueue;
    public final NotifierConfig settings;
    public final FeedbackResultListener feedListener = new FeedbackResultListener() {

        @Override
        public void onSuccess(final FeedState feedState) {
            mainExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    NewsFeedNotifier notifier = NewsFeedNotifier.this;
                    // Cast requires prefsStore to be a PreferenceStore; the stored time defaults
                    // to 0, so when it is absent any entry with a positive timestamp passes the
                    // time check.
                    long prevTimestamp = ((PreferenceStore) notifier.prefsStore).prefs.getLong("nfnp_Kr1Cax7qKiOpOM2", 0L);
                    NotificationBatch batch = new NotificationBatch(feedState.latestTimestamp);

                    // Keep only new entries newer than the stored timestamp whose type is enabled
                    for (EntryPage page : feedState.pages) {
                        for (Entry item : page.entries) {
                            // feed was set by feedCallback before this fetch started. Example:
                            // with a stored time of 100, a new enabled entry at 150 is kept, while
                            // one at exactly 100 is not.
                            if (item.isNew && item.timestamp > prevTimestamp && notifier.feed.hasFlag(item.type)) {
                                batch.items.add(item);
                            }
                        }
                    }

                    // Notification building moves off the main executor onto the worker.
                    notifier.workerExecutor.execute(new NotificationTask(notifier, batch));
                }
            });
        }

        @Override
        public void onError(final ApiException error) {
            workerExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    NotificationFactory.ObserverCallback callback = (NotificationFactory.ObserverCallback) observer;
                    Objects.requireNonNull(callback.factory);
                    NotificationTimer timer = ((NewsFeedNotificationService) callback.factory.listener).retryScheduler;
                    // With no retry scheduler, no reminder is scheduled. Otherwise the next try comes
                    // a minute later, not at once.
                    if (timer != null) {
                        ((NewsFeedScheduler) timer).scheduleReminder(60000L);
                    }
                }
            });
        }
    };
    public Callback observer;
    public EntryFlags feed;

    @Override
    public void run() {
        // The listener is set before the task runs because the task reports its result through it.
        taskQueue.entryListener = feedCallback;
        taskQueue.backgroundExecutor.execute(taskQueue);
    }

    public FeedbackMessageListener feedCallback = new FeedbackMessageListener() {
        @Override
        public void onMessage(final EntryFlags flags) {
            NewsFeedNotifier notifier = NewsFeedNotifier.this;
            notifier.feed = flags;
            FetchEntriesTask task = notifier.scheduler;
            // Cast requires settings to be a NotificationHistory; its last notification time
            // bounds the fetch.
            long since = ((NotificationHistory) notifier.settings).getLastNotificationTime();
            task.entriesListener = NewsFeedNotifier.this.feedListener;
            task.lastTimestamp = since;
            task.backgroundExecutor.execute(task);
        }
    };

    public NewsFeedNotifier(final RunnableExecutor mainExecutor, final RunnableExecutor workerExecutor,
                            final FetchEntriesTask scheduler, final PrefsProvider prefsStore,
                            final LoadStateTask taskQueue, final NotifierConfig settings) {
        this.mainExecutor = mainExecutor;
        this.workerExecutor = workerExecutor;
        this.scheduler = scheduler;
        this.prefsStore = prefsStore;
        this.taskQueue = taskQueue;
        this.settings = settings;
    }
}
