/*
 * Builds and hands out the app's shared objects on demand, starting from the context of the
 * application module. Each accessor either constructs a fresh object per call, returns one held by
 * a static holder elsewhere, or builds its object on first call into a field under this
 * component's lock and returns that same object afterwards. Accessors call one another, so asking
 * for one object pulls in its dependencies; providers written as this::x delay that work until a
 * factory invokes them. The inject methods fill fields on objects the framework created, using the
 * same accessors.
 */
package b.f.m.factories;

import android.content.Context;
import android.content.SharedPreferences;
import com.zalvarex.memedroid.push.FirebaseMessagingServiceImpl;
import com.zalvarex.memedroid.rateapp.view.SuggestRateAppViewImpl;
import com.pelrano.memedroid.services.ChatService;
import com.pelrano.memedroid.services.RefillOfflineStoreService;
import com.pelrano.memedroid.views.widgets.EmoticonKeyboard;
import com.pelrano.memedroid.views.widgets.PrivacyAgreementView;
import com.pelrano.memedroid.views.widgets.MemeVideoView;
import app.account.AccountService;
import app.ads.AdProvider;
import app.ads2.AdConfigManager;
import app.ads.config.AdConfig;
import app.ads.frequency.AdFrequencyChecker;
import app.stats2.StatsRepository;
import app.core.request.HttpRequestExecutor;
import app.core.request.RequestExecutor;
import b.f.m.sync.CleanupScheduler;
import app.emoticon.store.MemeticonRenderer;
import app.emoticon.store.EmoticonManager;
import app.favorites.store.FavoritesStoreImpl;
import app.favorites.store.FavoritesObservable;
import app.comments.data.CommentRemoteSource;
import app.feed.data.ApiConfig;
import app.feed.data.ItemApi;
import app.item.store.ItemStore;
import app.selvolor.PageLoader;
import app.paging.PageSource;
import app.gallery.pages.SwipeEventHub;
import favorites.sync.db.FavoritesSyncStore;
import app.offline.model.ItemFilter;
import app.gallery.random.PageProvider;
import app.media.download.ImageDownloadDialog;
import app.main.UsageTimer;
import app.core.main.rating.domain.LaunchCounter;
import okhttp3.OkHttpClient;
import app.offline.events.OfflineEvents;
import app.offline.model.OfflineStoreRepository;
import app.offline.model.OfflineStoreSettings;
import app.core.main.rating.domain.RatingStore;
import app.settings.LanguagesFragment;
import app.settings.MainSettingsFragment;
import app.chat.callback.StateClient;
import favorites.sync.SyncController;
import b.f.m.b0.sync.SyncState;
import app.ui.trollgame.TrollLoader;
import myuploads.data.MyUploadsRepository;
import app.send.ui.UploadFragment.UploadTask;
import offline.cache.OfflineFileStore;
import app.core.main.executor.TaskExecutor;
import b.f.m.video.loader.VideoLoader;
import b.f.m.video.loader.ProxyVideoLoader;
import app.settings2.ChatSettings;
import app.chat.data.ChatRoomRemoteSource;
import app.push.data.SharedPrefsPushStatusStore;
import app.cache.tasks.ChatEventSource;
import app.cache.tasks.ChatRepository;
import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.gallery.render.TextStyler;
import app.image.load.ImageLoader;
import app.core.clock.Clock;
import java.util.concurrent.ExecutorService;

/**
 * Hand-written application component: builds the app-wide objects from the application context
 * with the project's factories and constructors, keeping one instance of the stateful ones.
 */
public class AppComponentImpl implements AppComponent {
    /**
     * Kept after construction because chatApi hands it to ModuleStringWrapperProvider when
     * building the chat URLs.
     */
    public final ApplicationModule applicationModule;
    /**
     * Read once from the module in the constructor; nearly every object built below receives this
     * same context.
     */
    public final Context context;

    /**
     * Each of these lazily built fields stays null until its synchronized accessor first runs,
     * then keeps that one instance for the component's lifetime. Null means "not built yet", so
     * assigning a field directly would bypass or replace the shared instance.
     */
    public UsageTimer usageTimer;
    public RequestExecutor requestExecutor;
    public OkHttpClient okHttpClient;
    public OfflineFileStore offlineFileStore;
    public SwipeEventHub swipeEventHub;
    public FavoritesStoreImpl favoritesStore;
    public OfflineEvents offlineEvents;
    public b.f.m.analytics.AnalyticsEventLogger analyticsEventLogger;
    public b.f.m.analytics.FirebaseLogger firebaseLogger;
    public sync.queue.SyncManager syncManagerInstance;
    public favorites.sync.db.FavoritesDatabase favoritesDatabase;
    public favorites.sync.FavoritesSyncManager favoritesSyncManager;
    public SyncController syncController;
    public favorites.sync.SnapshotHolder snapshotHolder;
    public app.feed.data.ItemJsonParser itemJsonParser;
    public app.feed.data.ItemApiImpl itemApiInstance;
    public app.feed.data.MemoryItemCache itemCache;
    public app.item.store.SqliteItemStore sqliteItemStore;
    public app.feed.vote.MapMemoryCache<app.gallery.model.ItemPage> itemPages;
    public app.ui.listeners.ListenerRegistryImpl listeners;
    public EmoticonManager emoticonManager;
    public MemeticonRenderer memeticonRendererInstance;
    public app.selvolor.PageCache pageCache;
    public AdConfig adConfig;

    /**
     * Only the application module is read; the other modules and the final argument are accepted
     * and dropped, so constructing the component builds nothing else until an accessor is called.
     */
    public AppComponentImpl(ApplicationModule applicationModule, app.di.providers.AppModule appModule,
            NetworkModule networkModule, CacheModule cacheModule, StorageModule storageModule,
            ConfigModule configModule, app.chat.factory.module.ChatModule chatModule,
            ServicesModule servicesModule, Object unused) {
        this.applicationModule = applicationModule;
        // Captured once, so a later change to applicationModule.context does not reach objects
        // built by this component.
        this.context = applicationModule.context;
    }

    /** The only sync.queue.ItemStore in the app: the favourites id store the sync manager works on. */
    @Override public sync.queue.ItemStore sectionRepository() {
        // Returns the same lazily built manager that syncManager and syncNotifier reach through
        // providers, so all three work on one favourites id store.
        return favoritesSyncManager();
    }

    /**
     * The lock is this component's monitor, shared by every synchronized accessor; Java monitors
     * are reentrant, so if the factory calls its providers during get(), nested calls such as
     * favoritesDatabase() on the same thread proceed instead of blocking.
     */
    public synchronized favorites.sync.FavoritesSyncManager favoritesSyncManager() {
        if (favoritesSyncManager == null) {
            // The remote API and pending-store lambdas build new objects each time the factory
            // calls them, and favoritesSyncState and clock also return new objects per call. The
            // pending store and sync store still share the single favourites database, and
            // snapshotHolder stays the same object.
            favoritesSyncManager = new favorites.sync.FavoritesSyncManagerFactory(
                    () -> new favorites.sync.FavoritesRemoteApi(requestExecutor(),
                            new favorites.sync.SyncClientHolder(new app.feed.data.ApiResponseParser())),
                    () -> new favorites.sync.db.PendingFavoritesStore(favoritesDatabase()),
                    this::favoritesSyncState,
                    this::snapshotHolder,
                    this::clock).get();
        }
        return favoritesSyncManager;
    }

    public synchronized favorites.sync.db.FavoritesDatabase favoritesDatabase() {
        // One database object for the process; every FavoritesSyncStore and PendingFavoritesStore
        // built here wraps it.
        if (favoritesDatabase == null) favoritesDatabase = new favorites.sync.db.FavoritesDatabase(context);
        return favoritesDatabase;
    }

    public synchronized favorites.sync.SnapshotHolder snapshotHolder() {
        // The field caches whatever the holder's INSTANCE returns on the first call; later calls
        // skip that lookup.
        if (snapshotHolder == null) snapshotHolder = favorites.sync.SnapshotHolderFactory.SnapshotHolderSingleton.INSTANCE.get();
        return snapshotHolder;
    }

    @Override public PageLoader pageLoader() {
        // A new loader on every call, including through cachedItemsLoader and tagRepository. Each
        // one shares the item API and the single page cache but gets its own ChatSettingsImpl and
        // ItemMapper.
        return new app.selvolor.CachingPageLoader(new app.feed.data.ItemMapper(), itemApi(), videoPreferences(), pageCache());
    }

    public synchronized app.selvolor.PageCache pageCache() {
        // The cache keeps the one SystemClock2 handed to it here, because clock() makes a new
        // clock on every call.
        if (pageCache == null) pageCache = new app.selvolor.PageCache(clock());
        return pageCache;
    }

    @Override public void injectCommentsFragment(app.comments.view.CommentsFragment commentsFragment) {
        // Built fresh for each fragment injection: the FetchCommentsTask gets its own background
        // executor, main-thread executor and comment source, so two comment screens share no
        // presenter state.
        commentsFragment.presenter = new app.comments.presenter.CommentsPresenter(
                new app.comments.request.FetchCommentsTask(backgroundExecutor(), callbackExecutor(), commentsRepository()),
                new VersionNameProvider(null, context), provideErrorMessageProvider());
        // The adapter gets the process-wide memeticon renderer, so comments and the emoticon
        // keyboard draw from the same renderer and its bitmap cache.
        commentsFragment.adapter = new app.comments.view.CommentsAdapter(
                new app.ui.listing.RelativeTimeFormatter(context), memeticonRenderer());
    }

    @Override public app.settings2.FlagStore getFlagStore() {
        // The factory receives a provider rather than preferences, and its result is cast to
        // FlagStore. A new store is built per call over the same default preferences.
        return (app.settings2.FlagStore) new app.settings2.FlagStoreFactory(this::sharedPreferences).get();
    }

    @Override public app.ads.policy.AdConfigProvider adConfigProvider() {
        // A new provider per call, but it always wraps the one AdConfigManager.
        return new app.ads.policy.AdConfigProvider(adConfigManager());
    }

    @Override public app.ads.policy.AdUserStatus adUserStatus() {
        // New per call and built from the context alone, so any state it reports has to come from
        // that context rather than from this object.
        return new app.ads.policy.AdUserStatus(context);
    }

    /**
     * Stays null until itemListCache first runs; declared next to its accessor rather than with
     * the other lazy fields.
     */
    public app.feed.vote.MapMemoryCache<java.util.List<app.item.model.Item>> itemLists;

    /** Item lists handed between screens by key, kept for the app's lifetime like itemPageCache. */
    @Override public synchronized app.feed.vote.MemoryCache<java.util.List<app.item.model.Item>> itemListCache() {
        // Every caller gets the same map, so a list stored under a key by one screen can be read
        // back by the next screen that asks for that key.
        if (itemLists == null) itemLists = new app.feed.vote.MapMemoryCache<>();
        return itemLists;
    }

    @Override public void injectMediaView(MemeVideoView mediaView) {
        // MemeVideoView has no injected fields.
    }

    /**
     * Also returned by adManager and read by consentSettings, adFrequencyChecker and
     * provideAdsInitializer, which is why it is built once.
     */
    public AdConfigManager adConfigManager;

    /** One ad gate for the app's lifetime. */
    @Override public synchronized AdConfigManager adConfigManager() {
        // Constructed from the context alone on first use, whichever of those callers comes first.
        if (adConfigManager == null) adConfigManager = new AdConfigManager(context);
        return adConfigManager;
    }

    @Override public void injectUploadTask(UploadTask uploadTask) {
        // The upload task takes everything through its constructor; it has no injected fields.
    }

    @Override public FavoritesSyncStore favoritesSyncState() {
        // A new store per call, but each one wraps the single favourites database, so separate
        // instances see the same stored data.
        return new FavoritesSyncStore(favoritesDatabase());
    }

    @Override public CommentRemoteSource commentsRepository() {
        // New per call; the parser chain gets a fresh ApiResponseParser while requests go through
        // the shared request executor.
        return new CommentRemoteSource(requestExecutor(), new app.comments.data.CommentParser(new app.feed.data.ApiResponseParser()));
    }

    @Override public ExecutorService executorService() {
        // The cast requires TaskExecutors.mainExecutor to be an ExecutorProvider; the returned
        // service is that provider's backgroundExecutor field, which every caller shares.
        return ((app.executor.ExecutorProvider) app.core.main.executor.TaskExecutors.mainExecutor).backgroundExecutor;
    }

    /** Limit and policy of the offline store, kept in the default preferences. */
    @Override public OfflineStoreSettings offlineStoreSettings() {
        // A fresh factory, AppModule and SharedPrefsStore on every call; all of them sit on the
        // default preferences file, so the limit that UploadTask reads comes from those
        // preferences rather than from this object.
        return new app.di.providers.ProvidedHFactory(new app.di.providers.AppModule(),
                () -> new b.f.m.b0.a.prefs.SharedPrefsStore(sharedPreferences())).get();
    }

    /** Refills of the offline store, run by RefillOfflineStoreService (app/offline/refill). */
    @Override public app.offline.refill.RefillScheduler refillScheduler() {
        // The scheduler receives a provider, so a SyncBundle, with its own settings object and a
        // network status from a fresh NetworkStatusFactory, is built each time the scheduler calls
        // it rather than once here.
        return new app.offline.refill.JobRefillScheduler(context,
                () -> new b.f.m.b0.sync.SyncBundle(offlineStoreSettings(),
                        new app.di.providers.NetworkStatusFactory(new app.di.providers.AppModule(), this::appContext).get()));
    }

    @Override public RatingStore ratingStore() {
        // New per call; rating data lives in the preferences it is given, not in this object.
        return new app.core.main.rating.data.SharedPrefsRatingStore(context, sharedPreferences());
    }

    @Override public synchronized RequestExecutor requestExecutor() {
        // Built once by NetworkClientFactory. apiGateway returns this same object cast to
        // HttpRequestExecutor, so the factory's result has to be of that type.
        if (requestExecutor == null) requestExecutor = app.di.NetworkClientFactory.createClient(context);
        return requestExecutor;
    }

    /**
     * Chat objects are lazily built like the fields at the top; they are declared here, next to
     * their accessors.
     */
    public ChatEventSource chatEventSourceInstance;
    public app.chat.notify.ChatNotifier chatNotifierInstance;
    public com.pelrano.memedroid.chat.ChatDatabase chatDatabaseInstance;
    public ChatRepository chatRepositoryInstance;
    public StateClient stateClientInstance;

    /** The chat session: rooms, messages and their events (app/cache/tasks/ChatManagerFactory). */
    @Override public synchronized ChatEventSource chatEventSource() {
        if (chatEventSourceInstance == null) {
            // Built once and shared by stateClient and by the MessageHandler inside
            // pushController. Every argument is a provider or constructor reference, so the rooms,
            // API, notifier and executors are fetched only when the factory asks for them.
            chatEventSourceInstance = (ChatEventSource) new app.cache.tasks.ChatManagerFactory(this::chatRoomRepository,
                    this::chatApi, this::callbackExecutor, this::chatNotifier, this::backgroundExecutor,
                    () -> (app.chat.callback.ValueSource) new app.ui.binding.ConnectionStateNotifierFactory(this::accountService).get(),
                    app.chat.remote.error.ErrorClassifier::new, this::videoPreferences).get();
        }
        return chatEventSourceInstance;
    }

    /** Shows notifications for pending chat messages, at most once per ChatServiceScheduler interval. */
    public synchronized app.chat.notify.ChatNotifier chatNotifier() {
        if (chatNotifierInstance == null) {
            // The helper comes from a static holder and is captured by both lambdas below, so the
            // connection-flag and analytics adapters wrap the same helper.
            app.notify.NotificationHelper helper = app.notify.NotificationHelper.NotificationHelperHolder.getInstance(context);
            // Built once; injectChatService wraps this same notifier, so the chat service and the
            // chat event source notify through one object with one schedule.
            chatNotifierInstance = new app.chat.notify.ChatNotifier(context, chatRoomRepository(),
                    (app.chat.callback.Checkable2) new app.ui.binding.ConnectionFlagAdapterFactory(() -> helper).get(),
                    (app.chat.callback.Notifier) new app.ui.binding.AnalyticsLoggerAdapterFactory(() -> helper).get(),
                    new app.chat.notify.ChatServiceScheduler(context, new app.clock.SystemClock2()),
                    (app.chat.callback.ValueSource) new app.ui.binding.ConnectionStateNotifierFactory(this::accountService).get());
        }
        return chatNotifierInstance;
    }

    /** The chat rooms and messages kept on the device (ChatDatabase_Impl with ChatDaoImpl). */
    public synchronized com.pelrano.memedroid.chat.ChatDatabase chatDatabase() {
        if (chatDatabaseInstance == null) {
            // Room opens the file "chat.db". With fallbackToDestructiveMigration, a schema version
            // change that has no migration makes Room drop and recreate the tables, discarding
            // stored rooms and messages instead of failing.
            chatDatabaseInstance = androidx.room.Room.databaseBuilder(context,
                    com.pelrano.memedroid.chat.ChatDatabase.class, "chat.db").fallbackToDestructiveMigration().build();
        }
        return chatDatabaseInstance;
    }

    @Override public LaunchCounter launchCounter() {
        // New per call, but it counts through the single usage timer.
        return new app.core.main.rating.data.SharedPrefsLaunchCounter(launchTracker());
    }

    @Override public Context appContext() {
        return context;
    }

    @Override public void injectRefillOfflineStoreService(RefillOfflineStoreService refillOfflineStoreService) {
        // Built once per service injection and captured by the lambda below, so every UploadTask
        // this service creates shares it as its Provider<DownloadTask>, and each item gets a new
        // download task from it. filterState() returns a CacheStatusChecker, so the cast holds.
        final offline.cache.DownloadTaskFactory downloads = new offline.cache.DownloadTaskFactory(this::appContext,
                offline.cache.UrlExtractor::new, () -> (offline.cache.CacheStatusChecker) filterState(),
                this::offlineVideoStore, this::offlineEvents);
        // Each call builds a new UploadTask with a fresh settings object and repository. The
        // SharedStore and OfflineEvents are the process-wide instances, so the synced and failed
        // counters and the cancel flag carry over from one run to the next.
        refillOfflineStoreService.offlineStore = () -> new b.f.m.b0.sync.UploadTask(sharedStore(), offlineStoreSettings(),
                localStoreRepository(), downloads, offlineEvents());
    }

    /** The user-uploads lists page through PageFetcher (app/feed/list/PageFetcherProvider). */
    @Override public PageSource pageSource() {
        // New per call; the fetcher gets the shared item API and a new ItemMapper from the
        // constructor reference.
        return new app.feed.list.PageFetcherProvider(this::itemApi, app.feed.data.ItemMapper::new).get();
    }

    /** Top gallery pages (app/gallery/top/PageSourceImpl_Factory). */
    public app.gallery.top.PageSource topPageSource() {
        // Not an interface method; only pageFetchTask uses it. Each call builds a new page source
        // whose network API shares the single item JSON parser.
        return new app.gallery.top.PageSourceImpl_Factory(
                () -> new app.gallery.top.NetworkTopItemsApi(requestExecutor(), new app.subscriptions.data.SubscriptionUsersParser(), itemJsonParser()),
                this::videoPreferences, app.feed.data.ItemMapper::new).get();
    }

    @Override public b.f.m.s0.pipeline.BufferSource bufferSource() {
        // New per call; it parses items with the shared JSON parser while its ItemMapper and
        // ChatSettingsImpl are its own.
        return new app.subscriptions.data.SubscriptionItemsSource(
                new app.subscriptions.data.SubscriptionApiImpl(requestExecutor(), new app.subscriptions.data.SubscriptionUsersParser(), itemJsonParser()),
                videoPreferences(), new app.feed.data.ItemMapper());
    }

    @Override public void injectSettingsFragment(MainSettingsFragment mainSettingsFragment) {
        // The page store and the request handler each get their own fresh executors but share the
        // single chat repository, so they see the same rooms.
        mainSettingsFragment.chatController = new app.settings.ChatSettingsController(videoPreferences(),
                new app.cache.tasks.PageStore(backgroundExecutor(), callbackExecutor(), chatRoomRepository()),
                new app.cache.tasks.PageRequestHandler(backgroundExecutor(), callbackExecutor(), chatRoomRepository()),
                actionGuard(), errorMessageProvider());
        // The same ConsentSettings instance given to the privacy view and the consent dialog, so a
        // change made on one screen shows on the others.
        mainSettingsFragment.consent = consentSettings();
    }

    @Override public FavoritesObservable favoritesObservable() {
        // Returns the same object as favoritesStore, so code that observes favourites and code
        // that changes them use one store.
        return favoritesStore();
    }

    @Override public synchronized AdConfig adConfigStore() {
        if (adConfig == null) {
            // Built once from four fresh config parts; every later call returns this object.
            adConfig = new AdConfig(new app.ads.config.SettingsConfig(), new app.ads.config.TimeoutConfig(),
                    new app.ads.config.RemoteConfig(), new app.ads.config.AdSettings());
        }
        return adConfig;
    }

    @Override public synchronized FavoritesStoreImpl favoritesStore() {
        // Built once; the main-thread executor it receives is a new one, but after that it keeps
        // it.
        if (favoritesStore == null) favoritesStore = new FavoritesStoreImpl(callbackExecutor());
        return favoritesStore;
    }

    @Override public OfflineStoreRepository localStoreRepository() {
        // New per call; UploadTask calls openStore on it. It shares the item API and the SQLite
        // item store, so items it writes are the ones other readers of localItemStore see.
        return new b.f.m.b0.a.store.OfflineStoreRepositoryImpl(itemApi(), localItemStore(), new app.feed.data.ItemMapper(), videoPreferences());
    }

    @Override public synchronized MemeticonRenderer memeticonRenderer() {
        if (memeticonRendererInstance == null) {
            // emoticonStore() is synchronized as well; on the same thread it re-enters this
            // monitor, so the renderer and the keyboard end up with the single EmoticonManager.
            memeticonRendererInstance = new MemeticonRenderer(context, emoticonStore(), new app.emoticon.store.EmoticonFiles(context),
                    new app.emoticon.store.UsageStore(sharedPreferences()), appImageLoader(), new app.emoticon.store.BitmapCache());
        }
        return memeticonRendererInstance;
    }

    @Override public void injectChatService(ChatService chatService) {
        // The holder wraps the shared notifier, so the chat service's handler goes through the
        // same object and schedule as the chat event source.
        chatService.chatHandler = new app.chat.notify.ChatNotifierHolder(chatNotifier());
    }

    @Override public PageLoader cachedItemsLoader() {
        // Builds exactly what pageLoader builds, so both names give new loaders over the same page
        // cache.
        return pageLoader();
    }

    @Override public ChatSettings videoPreferences() {
        // A new ChatSettingsImpl on every call. It is passed under several names, such as the
        // account fragment's languageStore and many loaders, so anything it remembers must sit in
        // storage reached through the context rather than in the instance.
        return new app.settings2.ChatSettingsImpl(context);
    }

    @Override public synchronized app.item.store.ItemStore localItemStore() {
        // One SQLite store for the process, shared by the item repository and the offline store
        // repository.
        if (sqliteItemStore == null) sqliteItemStore = new app.item.store.SqliteItemStore(context, itemJsonParser());
        return sqliteItemStore;
    }

    public synchronized app.feed.data.ItemJsonParser itemJsonParser() {
        if (itemJsonParser == null) {
            // Built once and shared by the item API, the SQLite store, the top and subscription
            // sources and the uploads parser.
            itemJsonParser = new app.feed.data.ItemJsonParser(new app.feed.data.ApiResponseParser(),
                    new app.integrity.IntegrityChecker(context));
        }
        return itemJsonParser;
    }

    @Override public PageProvider pageProvider() {
        // New per call over the shared item API.
        return new app.gallery.random.PageProviderImpl(new app.feed.data.ItemMapper(), itemApi(), videoPreferences());
    }

    @Override public ApiConfig apiConfig() {
        // A new ApiConfig on every call; apiKey reads baseUrl from such a fresh object each time.
        return new ApiConfig();
    }

    @Override public AdFrequencyChecker adFrequencyChecker() {
        // New per call; it reads through the shared usage timer and ad manager, so separate
        // checkers see the same counts.
        return new AdFrequencyChecker(sharedPreferences(), launchTracker(), adConfigManager());
    }

    @Override public StatsRepository statsRepository() {
        // The repository comes from its own static holder; this component keeps no field for it.
        return StatsRepository.RepositoryHolder.getInstance(context);
    }

    @Override public VideoLoader videoLoader() {
        // New per call, built from the context alone.
        return new b.f.m.video.loader.DefaultVideoLoader(context);
    }

    @Override public synchronized CleanupScheduler cleanupScheduler() {
        // The field is declared further down, which Java allows. The first call also builds
        // pushController, and through it the chat event source and its dependencies.
        if (cleanupSchedulerInstance == null) {
            cleanupSchedulerInstance = new b.f.m.sync.CleanupSchedulerImpl(context, pushController(), emoticonStore());
        }
        return cleanupSchedulerInstance;
    }

    @Override public synchronized UsageTimer launchTracker() {
        // One timer over the default preferences; launchCounter, adFrequencyChecker and
        // provideNetworkPool all return or use this instance.
        if (usageTimer == null) usageTimer = new UsageTimer(sharedPreferences());
        return usageTimer;
    }

    /**
     * Lazily built like the fields at the top; null until sharedStore first runs.
     */
    public app.offlinestore.sync.SharedStore sharedStoreInstance;

    /** One shared refill record for the whole process. */
    @Override public synchronized app.offlinestore.sync.SharedStore sharedStore() {
        // Built once, holding the SyncState that syncState() returned on that first call;
        // UploadTask reads that state through store.state, so later syncState() results are not
        // what running tasks clear.
        if (sharedStoreInstance == null) sharedStoreInstance = new app.offlinestore.sync.SharedStore(syncState());
        return sharedStoreInstance;
    }

    @Override public SyncState syncState() {
        // Not cached here: each call asks a new ProvidedKFactory over a new AppModule.
        return new app.di.providers.ProvidedKFactory(new app.di.providers.AppModule()).get();
    }

    @Override public void injectEmoticonKeyboard(EmoticonKeyboard emoticonKeyboard) {
        // The keyboard's emoticonStore field receives the shared renderer, the same one the
        // comments adapter uses.
        emoticonKeyboard.emoticonStore = memeticonRenderer();
    }

    @Override public synchronized OkHttpClient networkClient() {
        // A default-configured OkHttp client, built once.
        if (okHttpClient == null) okHttpClient = new OkHttpClient();
        return okHttpClient;
    }

    @Override public synchronized ChatRepository chatRoomRepository() {
        if (chatRepositoryInstance == null) {
            // Built once over the Room DAO of the single chat database; the chat API passed in is
            // a new ChatRoomRemoteSource from this call.
            chatRepositoryInstance = new app.cache.tasks.ChatRepositoryImpl(chatDatabase().chatDao(), chatApi(),
                    new app.chat.db.dao.EntityMapper(), new app.clock.SystemClock2());
        }
        return chatRepositoryInstance;
    }

    @Override public synchronized SyncController syncNotifier() {
        // The providers delay building accountService and favoritesSyncManager until the factory
        // asks for them; after the first call the same controller is returned.
        if (syncController == null) syncController = new favorites.sync.SyncControllerFactory(this::accountService, this::favoritesSyncManager).get();
        return syncController;
    }

    @Override public TrollLoader trollLoader() {
        // New per call; the refresh action comes from a static instance holder and is cast to
        // RefreshAction.
        return new app.ui.trollgame.TrollLoaderImpl(new app.feed.data.ItemMapper(), itemApi(), videoPreferences(),
                (app.core.main.refresh.RefreshAction) app.core.main.refresh.RefreshActionFactory.InstanceHolder.INSTANCE.get());
    }

    @Override public SharedPreferences sharedPreferences() {
        // Not cached here. Android keeps one SharedPreferences object per file in a process, so
        // repeated calls give the same underlying preferences without reloading them.
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override public synchronized OfflineEvents offlineEvents() {
        // Built once; UploadTask's count, error and finished notifications all pass through it,
        // using the main-thread executor it was given at creation.
        if (offlineEvents == null) offlineEvents = new app.offline.events.MainThreadOfflineEvents(callbackExecutor());
        return offlineEvents;
    }

    /** Whether the chat session is connected (app/cache/tasks/ChatSessionControllerFactory). */
    @Override public synchronized StateClient stateClient() {
        if (stateClientInstance == null) {
            // Built once; it sees the same chat event source and repository as the rest of the
            // chat code.
            stateClientInstance = (StateClient) new app.cache.tasks.ChatSessionControllerFactory(this::backgroundExecutor,
                    this::callbackExecutor, this::chatEventSource, this::chatRoomRepository).get();
        }
        return stateClientInstance;
    }

    @Override public void injectAccountSettingsFragment(LanguagesFragment accountSettingsFragment) {
        // The fragment's languageStore is a fresh ChatSettingsImpl.
        accountSettingsFragment.languageStore = videoPreferences();
    }

    @Override public AdProvider adManager() {
        // The same AdConfigManager object, returned under the AdProvider type.
        return adConfigManager();
    }

    @Override public TaskExecutor videoTaskQueue() {
        // The process-wide main executor from TaskExecutors, not a new one.
        return app.core.main.executor.TaskExecutors.mainExecutor;
    }

    @Override public BackgroundExecutor backgroundExecutor() {
        // A new runner on every call, so each consumer holds its own ExecutorTaskRunner object.
        return new app.core.main.executor.ExecutorTaskRunner();
    }

    /** The one String the app-wide factories take (ApiConfig, EmoticonName): the API base URL. */
    @Override public String apiKey() {
        // Read from a fresh ApiConfig on each call. chatApi appends "chat/" by plain string
        // concatenation, with no separator added, while push and emoticon URLs are built from this
        // same base.
        return apiConfig().baseUrl;
    }

    @Override public HttpRequestExecutor apiGateway() {
        // The shared request executor, cast to HttpRequestExecutor.
        return (HttpRequestExecutor) requestExecutor();
    }

    @Override public SharedPrefsPushStatusStore chatClient() {
        // New per call over the default preferences, so push status written through one instance
        // is visible to the others.
        return new SharedPrefsPushStatusStore(sharedPreferences());
    }

    @Override public synchronized OfflineFileStore offlineVideoStore() {
        // One file store for the process: videoCache, getOfflineLoader, filterState and the
        // offline download tasks all use this instance.
        if (offlineFileStore == null) offlineFileStore = new OfflineFileStore(context);
        return offlineFileStore;
    }

    @Override public ProxyVideoLoader offlineVideoLoader() {
        // New per call, built from the context alone.
        return new ProxyVideoLoader(context);
    }

    @Override public synchronized EmoticonManager emoticonStore() {
        if (emoticonManager == null) {
            // One parser is shared by the preference storage and the network source inside this
            // manager, so both read the list format the same way.
            app.emoticon.store.EmoticonListParser listParser = new app.emoticon.store.EmoticonListParser(
                    new app.core.request.JsonResponseParser(), app.main.AppLifecycleListener.getInstance(context));
            // Built once; the lifecycle listener it receives comes from a static getInstance.
            emoticonManager = new EmoticonManager(backgroundExecutor(),
                    new app.emoticon.store.EmoticonStorage(listParser, sharedPreferences()),
                    new app.emoticon.store.NetworkEmoticonSource(requestExecutor(), new app.emoticon.store.EmoticonName(apiKey()), listParser),
                    new app.emoticon.store.EmoticonFiles(context),
                    app.main.AppLifecycleListener.getInstance(context),
                    new app.clock.SystemClock2());
        }
        return emoticonManager;
    }

    @Override public synchronized ItemApi itemApi() {
        if (itemApiInstance == null) {
            // One item API for the process, over a single parser and request executor;
            // trollGameApi returns this same object.
            itemApiInstance = new app.feed.data.ItemApiImpl(apiConfig(), requestExecutor(), itemJsonParser(), new app.feed.data.ApiResponseParser());
        }
        return itemApiInstance;
    }

    @Override public OfflineFileStore videoCache() {
        // The same store as offlineVideoStore, so cached videos and the offline store share one
        // set of files.
        return offlineVideoStore();
    }

    @Override public ImageLoader imageLoader() {
        // The AppImageLoader singleton, returned as an ImageLoader.
        return appImageLoader();
    }

    /** Saves downloaded images to the device's media store. */
    public app.media.task.ImageSaver imageSaver() {
        // New per call. The saver writes through MediaStoreImageSaver and reports through the
        // shared stats repository.
        return new app.media.storage.BitmapSaver(context, appImageLoader(), statsRepository(),
                app.main.AppLifecycleListener.getInstance(context), new app.core.platform.media.MediaStoreImageSaver(context));
    }

    @Override public void injectImageDownloadDialog(ImageDownloadDialog imageDownloadDialog) {
        // Each dialog gets its own saver.
        imageDownloadDialog.repository = imageSaver();
    }

    @Override public void injectVideoDownloadDialog(app.media.download.VideoDownloadDialog videoDownloadDialog) {
        // Each dialog gets a new download task with its own executors and dispatcher; the video
        // saver loads through a fresh DefaultVideoLoader.
        videoDownloadDialog.loader = new app.media.task.VideoDownloadTask(backgroundExecutor(), callbackExecutor(),
                new app.media.task.Dispatcher(), new app.media.storage.MediaVideoSaver(context, videoLoader(),
                        new app.core.platform.media.MediaStoreImageSaver(context)));
    }

    @Override public void injectFirebaseMessagingService(FirebaseMessagingServiceImpl firebaseMessagingServiceImpl) {
        // The push controller is shared, so the messaging service and the cleanup scheduler hand
        // work to the same controller.
        firebaseMessagingServiceImpl.pushController = pushController();
    }

    @Override public void injectedToSuggestRateAppView(SuggestRateAppViewImpl suggestRateAppViewImpl) {
        // A new presenter per view. The rating policy decides from stored ratings and the launch
        // counter, and reports through the shared analytics logger.
        suggestRateAppViewImpl.rateAppController = new app.core.main.rating.presenter.RatingPresenterState(
                new app.core.main.rating.domain.RatingPolicy(ratingStore(), launchCounter()),
                new app.core.main.rating.data.AnalyticsRateAppActions(analyticsEvents()));
    }

    @Override public ItemFilter filterState() {
        // A new checker per call, each with its own CacheStatusMap, while all of them look at the
        // same offline file store.
        return new offline.cache.CacheStatusChecker(offlineVideoStore(), new offline.cache.UrlExtractor(), new offline.cache.CacheStatusMap());
    }

    @Override public ItemApi trollGameApi() {
        // The same item API as itemApi.
        return itemApi();
    }

    @Override public synchronized SwipeEventHub galleryEvents() {
        // One event hub, so gallery screens that post and listen meet on the same object.
        if (swipeEventHub == null) swipeEventHub = new SwipeEventHub();
        return swipeEventHub;
    }

    @Override public CallbackExecutor callbackExecutor() {
        // A new MainThreadExecutor on every call.
        return new app.core.task.MainThreadExecutor();
    }

    @Override public AccountService accountService() {
        // The account service comes from its own static provider.
        return AccountService.Provider.getInstance(context);
    }

    /** The meme text face, read from the same asset the meme editor uses. */
    @Override public TextStyler fontLoader() {
        // A new Typeface is read from the asset on each call; Android's Typeface.createFromAsset
        // throws a RuntimeException if the asset cannot be found.
        return new TextStyler(android.graphics.Typeface.createFromAsset(context.getAssets(), "fonts/impact.ttf"));
    }

    @Override public void injectPrivacyView(PrivacyAgreementView privacyAgreementView) {
        // The presenter gets the shared consent settings and a new requester over the single
        // consent tool holder.
        privacyAgreementView.presenter = new app.core.main.consent.ConsentViewPresenter(consentSettings(),
                new app.core.main.consent.ConsentRequester(consentToolHolder()));
    }

    @Override public void injectConsentDialog(app.core.main.consent.ConsentDialog consentDialog) {
        // Same pairing as the privacy view: a new requester and the shared consent settings.
        consentDialog.components = new app.core.main.consent.ConsentComponents(
                new app.core.main.consent.ConsentRequester(consentToolHolder()), consentSettings());
    }

    /**
     * These consent fields are lazily built like the others; consentController is set only inside
     * consentSettings.
     */
    public app.core.main.consent.ConsentToolHolder consentTools;
    public app.core.main.consent.ConsentController consentController;
    public app.core.main.consent.ConsentSettings consentSettingsInstance;

    /**
     * Built once, so the privacy view, the consent dialog and the consent controller use the same
     * tools.
     */
    public synchronized app.core.main.consent.ConsentToolHolder consentToolHolder() {
        if (consentTools == null) {
            consentTools = new app.core.main.consent.ConsentToolHolder(context, new app.core.main.consent.PreferencesHolder(context));
        }
        return consentTools;
    }

    /** Consent state shared by the privacy view, the consent dialog and the settings screen. */
    public synchronized app.core.main.consent.ConsentSettings consentSettings() {
        if (consentSettingsInstance == null) {
            // Assigned under the same lock as consentSettingsInstance, so whenever the settings
            // exist, the controller they hold is this field's value.
            consentController = new app.core.main.consent.ConsentController(context, consentToolHolder());
            consentSettingsInstance = new app.core.main.consent.ConsentSettings(
                    new app.core.main.consent.ConsentPreferences(sharedPreferences()), consentController,
                    new app.core.main.consent.ProviderHolder(this::adConfigManager), adConfigManager());
        }
        return consentSettingsInstance;
    }

    /**
     * A new clock on every call; each object that takes one keeps its own SystemClock2.
     */
    @Override public Clock clock() {
        return new app.core.clock.SystemClock2();
    }

    /** The chat endpoints, under the api base URL's chat/ section. */
    @Override public ChatRoomRemoteSource chatApi() {
        // A new remote source per call. The URL provider builds its string from the api base URL
        // plus "chat/" through a lambda, and the result is cast to ChatUrls.
        return new ChatRoomRemoteSource(requestExecutor(),
                (app.chat.data.ChatUrls) new ModuleStringWrapperProvider(applicationModule, () -> apiKey() + "chat/").get(),
                new app.chat.data.ChatJsonParser(new app.clock.SystemClock2()));
    }

    @Override public MyUploadsRepository uploadQueue() {
        // One parser feeds the MyUploadsParser built when the factory calls the API lambda; the
        // repository itself is new per call.
        app.feed.data.ApiResponseParser parser = new app.feed.data.ApiResponseParser();
        return (MyUploadsRepository) new myuploads.data.MyUploadsRepositoryFactory(
                () -> new myuploads.data.MyUploadsApi(requestExecutor(), new myuploads.data.MyUploadsParser(parser, itemJsonParser())),
                app.feed.data.ItemMapper::new,
                this::accountService).get();
    }

    @Override public app.main.UsageTimer provideNetworkPool() {
        // The same usage timer that launchTracker returns.
        return launchTracker();
    }

    @Override public app.main.AppDependencies provideAdsInitializer() {
        // A new AppDependencies on every call, built from the shared sync manager, notification
        // helper and ad manager.
        return new app.main.AppDependencies(syncManager(), app.notify.NotificationHelper.NotificationHelperHolder.getInstance(context), adConfigManager());
    }

    @Override public app.main.AppDependencies getDependencies() {
        // Calls provideAdsInitializer, so it builds a separate AppDependencies object over the
        // same shared parts.
        return provideAdsInitializer();
    }

    @Override public b.f.m.analytics.AnalyticsEvents provideCache() {
        // The same analytics logger that analyticsEvents returns.
        return analyticsEvents();
    }

    @Override public app.di.ErrorMessageProvider provideErrorMessageProvider() {
        // New per call, built from the context.
        return new app.di.ErrorMessageProvider(context);
    }

    @Override public app.image.load.AppImageLoader provideUploadTracker() {
        // The same AppImageLoader singleton that appImageLoader returns.
        return app.image.load.AppImageLoader.getInstance(context);
    }

    @Override public app.core.error.ErrorMessageProvider errorMessageProvider() {
        // A new app.di.ErrorMessageProvider, returned as the core error provider type.
        return provideErrorMessageProvider();
    }

    @Override public app.feed.vote.ActionGuard actionGuard() {
        // New per call over the account service.
        return new app.feed.vote.ActionGuard(accountService());
    }

    @Override public synchronized app.feed.vote.MemoryCache<app.gallery.model.ItemPage> itemPageCache() {
        // One map of item pages for the app's lifetime, the counterpart of itemListCache for
        // single pages.
        if (itemPages == null) itemPages = new app.feed.vote.MapMemoryCache<>();
        return itemPages;
    }

    /**
     * One manager for the app, built by SyncManagerProvider; its jobs come fresh from their
     * factories on every use, over the favourites id store.
     */
    @Override public synchronized sync.queue.SyncManager syncManager() {
        if (syncManagerInstance == null) {
            // Each of these providers calls back into the component, so the store, executors and
            // observable are fetched when a job needs them; the store provider always yields the
            // single favourites sync manager.
            javax.inject.Provider<sync.queue.ItemStore> store = this::favoritesSyncManager;
            javax.inject.Provider<BackgroundExecutor> background = this::backgroundExecutor;
            javax.inject.Provider<CallbackExecutor> callbacks = this::callbackExecutor;
            javax.inject.Provider<FavoritesObservable> observable = this::favoritesObservable;
            // This single StateJobProvider is passed to both job factories and to the manager, so
            // every job that needs state jobs gets them from the same provider.
            sync.queue.StateJobProvider stateJobs = new sync.queue.StateJobProvider(background, callbacks, store);
            // The providers defer syncNotifier and accountService as well; whatever
            // SyncManagerProvider.get() returns is kept as the one manager.
            syncManagerInstance = new sync.queue.SyncManagerProvider(
                    new sync.queue.SyncJobFactory(background, callbacks, store, observable, stateJobs),
                    new sync.queue.ContainsCheckJobProvider(background, callbacks, store, observable, stateJobs),
                    stateJobs,
                    new sync.queue.StoreHolderProvider(store),
                    observable,
                    this::syncNotifier,
                    this::accountService).get();
        }
        return syncManagerInstance;
    }

    /** Google Analytics and Firebase behind one logger, kept for the app's lifetime. */
    @Override public synchronized b.f.m.analytics.AnalyticsEvents analyticsEvents() {
        if (analyticsEventLogger == null) {
            // Built first so the same Firebase logger goes to both the event logger and the
            // conversion counter.
            b.f.m.analytics.FirebaseLogger firebase = firebaseLogger();
            // The conversion counter gets a Handler on the main looper, so whatever it posts runs
            // on the main thread.
            analyticsEventLogger = new b.f.m.analytics.AnalyticsEventLogger(
                    new b.f.m.analytics.GoogleAnalyticsTracker(context, accountService()),
                    firebase,
                    new app.conversion.ConversionCounter(sharedPreferences(), new android.os.Handler(android.os.Looper.getMainLooper()), firebase),
                    accountService());
        }
        return analyticsEventLogger;
    }

    public synchronized b.f.m.analytics.FirebaseLogger firebaseLogger() {
        if (firebaseLogger == null) firebaseLogger = new b.f.m.analytics.FirebaseLogger(context);
        return firebaseLogger;
    }

    @Override public synchronized app.feed.data.ItemRepository itemRepository() {
        // Holds the lock but caches nothing: each call returns a new repository over the shared
        // memory cache, item API and SQLite store.
        return new app.feed.data.ItemRepositoryImpl(itemCache(), itemApi(), new app.feed.data.ItemMapper(), localItemStore());
    }

    /**
     * Built once with a clock from clock(), which it keeps.
     */
    public synchronized app.feed.data.MemoryItemCache itemCache() {
        // LruCache keeps its trim limits fixed at 3000 and 2000.
        if (itemCache == null) itemCache = new app.feed.data.MemoryItemCache(new app.cache2.LruCache<>(3000, 2000), clock());
        // Every item repository shares this cache, so an item cached through one repository is
        // available to the others.
        return itemCache;
    }

    @Override public synchronized app.ui.listeners.ListenerRegistry listenerRegistry() {
        // One registry for the app, delivering through the main-thread executor it was given at
        // creation.
        if (listeners == null) listeners = new app.ui.listeners.ListenerRegistryImpl(callbackExecutor());
        return listeners;
    }

    @Override public app.gallery.top.PageFetchTask pageFetchTask() {
        // A new fetch task per call, each with its own executors and page source.
        return new app.gallery.top.PageFetchTask(backgroundExecutor(), callbackExecutor(), topPageSource());
    }

    @Override public app.image.load.AppImageLoader appImageLoader() {
        // The AppImageLoader singleton from getInstance.
        return app.image.load.AppImageLoader.getInstance(context);
    }

    /** Item title loads for the favourites thumbnails, each batch on a new LoadItemsTask. */
    @Override public app.ui.listing.ListenerRegistry provideCommentBuilder() {
        // Declared as a raw Provider. Each get() builds a new LoadItemsTask over fresh executors
        // and a new item repository.
        final javax.inject.Provider taskFactory = new app.item.task.LoadItemsTaskFactory(this::backgroundExecutor,
                this::callbackExecutor, this::itemRepository);
        // Every task the registry asks for comes from that factory, so each batch runs on its own
        // task.
        return new app.ui.listing.ListenerRegistry(() -> (app.item.task.LoadItemsTask) taskFactory.get());
    }

    /**
     * Declared here, though cleanupScheduler uses it further up; Java field order does not matter
     * for method bodies.
     */
    public CleanupScheduler cleanupSchedulerInstance;
    /**
     * Null until pushController first runs; the messaging service and the cleanup scheduler both
     * receive that instance.
     */
    public app.push.domain.PushController pushControllerInstance;

    /**
     * Registers the push token with the server (push/register, push/unregister under the api base
     * URL) and hands push payloads to the chat and news-feed handlers, in that order.
     */
    public synchronized app.push.domain.PushController pushController() {
        if (pushControllerInstance == null) {
            // One server object, shared by the register and unregister actions, built from the api
            // base URL and the shared request executor.
            app.push.domain.port.PushServer server = new app.push.data.HttpPushServer(new app.push.data.ServerUrl(apiKey()),
                    requestExecutor(), new app.push.data.ApiService(new app.core.request.JsonResponseParser()));
            // The sync keeps push status in a new SharedPrefsPushStatusStore and takes the account
            // token through TokenProvider.
            app.push.domain.PushSync sync = new app.push.domain.PushSync(backgroundExecutor(), callbackExecutor(), chatClient(),
                    new app.chat.factory.TokenProvider(accountService()), new app.push.domain.RegisterAction(server),
                    new app.push.domain.UnregisterAction(server));
            // A ChatPresenter is what this component hands out as the push controller; the message
            // handler uses the shared chat event source.
            pushControllerInstance = new app.chat.factory.ChatPresenter(sync,
                    new app.chat.factory.MessageHandler(chatEventSource(), accountService()),
                    new app.feed.notification.data.FeedUpdateHandler(
                            app.notify.NotificationHelper.NotificationHelperHolder.getInstance(context), accountService()),
                    new app.chat.factory.ListenerRegistry(accountService()));
        }
        return pushControllerInstance;
    }

    /**
     * Lazily built like the others; null until getOfflineLoader first runs.
     */
    public app.image.load.AppImageLoader offlineLoader;

    /** Loads images from the offline store's copies first, then from the network. */
    @Override public synchronized app.image.load.AppImageLoader getOfflineLoader() {
        // Built once over the shared offline file store.
        if (offlineLoader == null) offlineLoader = new app.gallery.local.FileCacheSource(context, offlineVideoStore());
        return offlineLoader;
    }

    @Override public app.gallery.pages.Availability availability() {
        // New per call, combining a network checker with a fresh ChatSettingsImpl.
        return new app.gallery.pages.TimedAvailability(new app.core.network.AndroidNetworkChecker(context), videoPreferences());
    }

    @Override public app.feed.data.PreferencesStore preferencesStore() {
        // New per call over the default preferences.
        return new app.feed.data.PreferencesStore(sharedPreferences());
    }

    @Override public app.core.main.search.data.TagRepository tagRepository() {
        // New per call. Its page loader is a fresh CachingPageLoader that still shares the single
        // page cache.
        return new app.core.main.search.data.TagRepository(
                new app.core.main.search.data.RemoteTagService(apiConfig(), requestExecutor(),
                        new app.core.main.search.data.SearchResponseParser(new app.feed.data.ApiResponseParser())),
                new app.core.main.search.data.TagCache(), videoPreferences(), pageLoader());
    }
}
