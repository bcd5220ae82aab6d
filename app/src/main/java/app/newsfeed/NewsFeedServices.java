/*
 * Builds the feed's storage and network objects from one application context, held by a lazily
 * created, process-wide instance. Preference-based sources wrap the default SharedPreferences. The
 * API source wraps an HTTP config built from a fixed base URL, a new FeedParser and a client from
 * NetworkClientFactory. The task factories combine these sources with executors taken from static
 * fields of NetworkClientFactory. Every create call builds new wrapper objects; only the instance
 * itself is kept.
 */
package app.newsfeed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.core.task.MainThreadExecutor;
import app.di.NetworkClientFactory;
import app.core.main.executor.ExecutorTaskRunner;
import app.feed.notification.data.FeedParser;
import app.feed.notification.data.FeedRequestConfig;
import app.feed.notification.data.FeedRequestConfig;
import app.feed.notification.data.SharedPreferenceProvider;
import app.feed.notification.data.SharedPreferenceStore;
import app.feed.notification.data.TimestampFormatter;
import app.feed.task.CountNewEntriesTask;
import app.feed.task.SaveSeenStateTask;
import app.feed.task.SaveTimestampTask;
import app.feed.task.SeenStateSource;
import app.feed.task.TimestampSource;

/**
 * Creates the repository/IO services for the news feed.
 */
public class NewsFeedServices {
    /**
     * Set by the first getInstance call; later calls return it whatever context they pass.
     */
    public static NewsFeedServices instance;
    public final Context appContext;

    public NewsFeedServices(Context appContext) {
        // Only the application context is kept, so an activity passed in is not retained by the
        // shared instance.
        this.appContext = appContext.getApplicationContext();
    }

    /**
     * Double-checked creation. The outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building an instance. The first
     * caller's context decides appContext.
     */
    public static NewsFeedServices getInstance(Context context) {
        if (instance == null) {
            synchronized (NewsFeedServices.class) {
                if (instance == null) {
                    instance = new NewsFeedServices(context);
                }
            }
        }
        return instance;
    }

    public final TimestampSource createPreferenceStore() {
        // This and createCacheStore read the same default SharedPreferences file, so timestamps
        // and seen state share one preferences file.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        return new SharedPreferenceProvider(prefs);
    }

    public final TimestampFormatter createApiSource() {
        FeedRequestConfig service = createHttpService();
        return new TimestampFormatter(service);
    }

    public final SeenStateSource createCacheStore() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        SharedPreferenceStore store = new SharedPreferenceStore(prefs);
        return store;
    }

    /**
     * Creates the task that counts new feed entries.
     */
    public final CountNewEntriesTask createNewsFeedRepository() {
        // These are the same static runner and main-thread executor that NewsFeedFragment passes
        // to its fetch and load tasks.
        ExecutorTaskRunner executorTaskRunner = NetworkClientFactory.cookieStore;
        MainThreadExecutor mainThreadExecutor = NetworkClientFactory.codec;
        TimestampFormatter apiSource = createApiSource();
        TimestampSource preferenceStore = createPreferenceStore();
        SeenStateSource cacheStore = createCacheStore();
        // This is the only factory here that combines all three sources: the API source, the
        // timestamp store and the seen-state store.
        CountNewEntriesTask repository = new CountNewEntriesTask(executorTaskRunner, mainThreadExecutor, apiSource,
                preferenceStore, cacheStore);
        return repository;
    }

    /** Creates the HTTP service for the news feed API. */
    public final FeedRequestConfig createHttpService() {
        String baseUrl = "https://api.example/";
        FeedParser parser = new FeedParser();
        // Each call builds a new FeedParser and requests a client from NetworkClientFactory, so
        // every createApiSource call repeats this work.
        return new FeedRequestConfig(baseUrl, NetworkClientFactory.createClient(appContext), parser);
    }

    /**
     * Creates the task that saves the seen state to the cache store.
     */
    public final SaveSeenStateTask createFeedLoader() {
        ExecutorTaskRunner executorTaskRunner = NetworkClientFactory.cookieStore;
        SeenStateSource cacheStore = createCacheStore();
        // Only the background runner is passed, with no main-thread executor, unlike the fetch and
        // load tasks.
        SaveSeenStateTask helper = new SaveSeenStateTask(executorTaskRunner, cacheStore);
        return helper;
    }

    /**
     * Factory method for a task that stores a timestamp in the preference store.
     */
    public final SaveTimestampTask createEventStore() {
        ExecutorTaskRunner executorTaskRunner = NetworkClientFactory.cookieStore;
        TimestampSource preferenceStore = createPreferenceStore();
        // Like createFeedLoader, this builds a new preference wrapper on each call.
        SaveTimestampTask task = new SaveTimestampTask(executorTaskRunner, preferenceStore);
        return task;
    }
}
