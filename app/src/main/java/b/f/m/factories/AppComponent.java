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
 * Hands out the application's shared objects. Methods with a return type give a ready object; void
 * methods take an instance created elsewhere and fill in its dependencies.
 */
public interface AppComponent {
    sync.queue.ItemStore sectionRepository();

    /**
     * The type argument separates this loader from cachedItemsLoader, which loads
     * List<CachedItem>.
     */
    PageLoader pageLoader();

    void injectMediaView(MemeVideoView mediaView);

    AdConfigManager adConfigManager();

    app.ads.policy.AdConfigProvider adConfigProvider();

    app.ads.policy.AdUserStatus adUserStatus();

    void injectUploadTask(UploadTask uploadTask);

    FavoritesSyncStore favoritesSyncState();

    CommentRemoteSource commentsRepository();

    ExecutorService executorService();

    OfflineStoreSettings offlineStoreSettings();

    RatingStore ratingStore();

    RequestExecutor requestExecutor();

    ChatEventSource chatEventSource();

    LaunchCounter launchCounter();

    Context appContext();

    /**
     * Services are created by the system and take no constructor arguments, so their dependencies
     * arrive through this call.
     */
    void injectRefillOfflineStoreService(RefillOfflineStoreService refillOfflineStoreService);

    PageSource pageSource();

    /**
     * Fragments are likewise created by the framework, so dependencies are set here rather than in
     * a constructor.
     */
    void injectSettingsFragment(MainSettingsFragment mainSettingsFragment);

    FavoritesObservable favoritesObservable();

    AdConfig adConfigStore();

    FavoritesStoreImpl favoritesStore();

    OfflineStoreRepository localStoreRepository();

    MemeticonRenderer memeticonRenderer();
    app.settings2.FlagStore getFlagStore();

    void injectChatService(ChatService chatService);

    PageLoader cachedItemsLoader();

    ChatSettings videoPreferences();

    app.item.store.ItemStore localItemStore();

    PageProvider pageProvider();

    ApiConfig apiConfig();

    AdFrequencyChecker adFrequencyChecker();

    StatsRepository statsRepository();

    VideoLoader videoLoader();

    CleanupScheduler cleanupScheduler();

    UsageTimer launchTracker();

    SyncState syncState();

    void injectEmoticonKeyboard(EmoticonKeyboard emoticonKeyboard);
    /**
     * Sets presenter (CommentsPresenter of FetchCommentsTask, TokenSource, app.di.ErrorMessageProvider)
     * and adapter (CommentsAdapter of RelativeTimeFormatter, MemeticonRenderer) on the latest-comments list.
     */
    void injectCommentsFragment(app.comments.view.CommentsFragment commentsFragment);

    OkHttpClient networkClient();

    ChatRepository chatRoomRepository();

    SyncController syncNotifier();

    TrollLoader trollLoader();

    SharedPreferences sharedPreferences();

    OfflineEvents offlineEvents();

    StateClient stateClient();

    void injectAccountSettingsFragment(LanguagesFragment accountSettingsFragment);

    AdProvider adManager();

    TaskExecutor videoTaskQueue();

    BackgroundExecutor backgroundExecutor();

    String apiKey();

    HttpRequestExecutor apiGateway();

    SharedPrefsPushStatusStore chatClient();

    OfflineFileStore offlineVideoStore();

    ProxyVideoLoader offlineVideoLoader();

    EmoticonManager emoticonStore();

    ItemApi itemApi();

    OfflineFileStore videoCache();

    ImageLoader imageLoader();

    void injectImageDownloadDialog(ImageDownloadDialog imageDownloadDialog);

    void injectVideoDownloadDialog(app.media.download.VideoDownloadDialog videoDownloadDialog);

    void injectFirebaseMessagingService(FirebaseMessagingServiceImpl firebaseMessagingServiceImpl);

    void injectedToSuggestRateAppView(SuggestRateAppViewImpl suggestRateAppViewImpl);

    ItemFilter filterState();

    ItemApi trollGameApi();

    SwipeEventHub galleryEvents();

    CallbackExecutor callbackExecutor();

    AccountService accountService();

    TextStyler fontLoader();

    void injectPrivacyView(PrivacyAgreementView privacyAgreementView);
    void injectConsentDialog(app.core.main.consent.ConsentDialog consentDialog);

    /**
     * DeviceClockProvider and SystemTimeClockProvider each build a new clock on every call.
     */
    Clock clock();

    ChatRoomRemoteSource chatApi();

    MyUploadsRepository uploadQueue();

    /** Usage timer kept by App as mainSubcomponent. */
    app.main.UsageTimer provideNetworkPool();

    /** Ad networks and ad configuration started by App.onCreate. */
    app.main.AppDependencies provideAdsInitializer();

    /** The same start-up dependencies, initialized again by AppController. */
    app.main.AppDependencies getDependencies();

    b.f.m.analytics.AnalyticsEvents provideCache();

    app.di.ErrorMessageProvider provideErrorMessageProvider();

    app.image.load.AppImageLoader provideUploadTracker();

    // Gallery screens (helper "gallery").
    app.core.error.ErrorMessageProvider errorMessageProvider();

    app.feed.vote.ActionGuard actionGuard();

    app.feed.vote.MemoryCache<app.gallery.model.ItemPage> itemPageCache();

    sync.queue.SyncManager syncManager();

    b.f.m.analytics.AnalyticsEvents analyticsEvents();

    app.feed.data.ItemRepository itemRepository();

    app.feed.data.MemoryItemCache itemCache();

    app.ui.listeners.ListenerRegistry listenerRegistry();

    /** Batches item loads for the favourites thumbnails (FavoritesFragment). */
    app.ui.listing.ListenerRegistry provideCommentBuilder();

    app.gallery.top.PageFetchTask pageFetchTask();

    app.image.load.AppImageLoader appImageLoader();

    /** Image loader that serves offline-store copies first (app.gallery.local.FileCacheSource). */
    app.image.load.AppImageLoader getOfflineLoader();

    app.gallery.pages.Availability availability();

    app.feed.data.PreferencesStore preferencesStore();

    b.f.m.s0.pipeline.BufferSource bufferSource();
    // Upload screen (helper "upload").
    app.core.main.search.data.TagRepository tagRepository();
    // Offline store (helper "ads").
    app.offlinestore.sync.SharedStore sharedStore();

    app.offline.refill.RefillScheduler refillScheduler();

    // Item lists handed from one screen to the next (My uploads -> its gallery).
    app.feed.vote.MemoryCache<java.util.List<app.item.model.Item>> itemListCache();
}
