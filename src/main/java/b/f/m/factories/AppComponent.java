package b.f.m.factories;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalvarex.memedroid.push.FirebaseMessagingServiceImpl;
import com.zalvarex.memedroid.rateapp.view.SuggestRateAppViewImpl;
import com.pelrano.memedroid.services.ChatService;
import com.pelrano.memedroid.services.RefillOfflineStoreService;
import com.pelrano.memedroid.views.widgets.EmoticonKeyboard;
import com.pelrano.memedroid.views.widgets.PrivacyAgreementView;
import com.toolkit.ui.media.MediaView;
import app.account.AccountService;
import com.vendor.app.ads.AdManager;
import app.ads2.AdConfigManager;
import com.vendor.app.ads.config.AdConfigStore;
import app.ads.frequency.AdFrequencyChecker;
import app.stats2.StatsRepository;
import com.vendor.app.api.ApiGateway;
import app.core.request.RequestExecutor;
import b.f.m.sync.CleanupScheduler;
import app.emoticon.store.MemeticonRenderer;
import com.vendor.app.emoticons.store.EmoticonStore;
import com.vendor.app.favorites.store.FavoritesStore;
import app.favorites.store.FavoritesObservable;
import com.vendor.app.gallery.comments.CommentsRepository;
import app.feed.data.ApiConfig;
import com.vendor.app.gallery.data.api.ItemApi;
import com.vendor.app.gallery.data.cache.items.CachedItem;
import com.vendor.app.gallery.data.local.LocalItemStore;
import app.selvolor.PageLoader;
import com.vendor.app.gallery.data.paging.PageSource;
import com.vendor.app.gallery.data.paging.model.Page;
import com.vendor.app.gallery.events.GalleryEvents;
import com.vendor.app.gallery.favorites.FavoritesSyncState;
import com.vendor.app.gallery.filters.FilterState;
import com.vendor.app.gallery.home.sections.SectionRepository;
import app.gallery.random.PageProvider;
import app.media.download.ImageDownloadDialog;
import com.vendor.app.launch.LaunchTracker;
import app.core.main.rating.domain.LaunchCounter;
import com.vendor.app.network.NetworkClient;
import app.offline.events.OfflineEvents;
import com.vendor.app.offline.store.LocalStoreRepository;
import app.offline.model.OfflineStoreSettings;
import app.core.main.rating.domain.RatingStore;
import com.vendor.app.settings.screens.AccountSettingsFragment;
import app.settings.MainSettingsFragment;
import app.chat.callback.StateClient;
import com.vendor.app.sync.state.SyncNotifier;
import b.f.m.b0.sync.SyncState;
import com.vendor.app.troll.TrollGameApi;
import app.ui.trollgame.TrollLoader;
import com.vendor.app.upload.UploadQueue;
import com.vendor.app.upload.UploadTask;
import com.vendor.app.video.cache.VideoCache;
import com.vendor.app.video.data.tasks.VideoTaskQueue;
import b.f.m.video.loader.VideoLoader;
import com.vendor.app.video.player.offline.OfflineVideoLoader;
import com.vendor.app.video.player.offline.OfflineVideoStore;
import com.vendor.app.video.player.prefs.VideoPreferences;
import com.vendor.chat.api.ChatApi;
import com.vendor.chat.api.ChatClient;
import app.cache.tasks.ChatEventSource;
import com.vendor.chat.room.ChatRoomRepository;
import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import com.vendor.common.graphics.FontLoader;
import app.image.load.ImageLoader;
import com.vendor.common.time.Clock;

import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Hands out the application's shared objects. Methods with a return type give a ready object; void
 * methods take an instance created elsewhere and fill in its dependencies.
 */
public interface AppComponent {
    SectionRepository sectionRepository();

    /**
     * The type argument separates this loader from cachedItemsLoader, which loads
     * List<CachedItem>.
     */
    PageLoader<Page> pageLoader();

    void injectMediaView(MediaView mediaView);

    AdConfigManager adConfigManager();

    void injectUploadTask(UploadTask uploadTask);

    FavoritesSyncState favoritesSyncState();

    CommentsRepository commentsRepository();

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

    AdConfigStore adConfigStore();

    FavoritesStore favoritesStore();

    LocalStoreRepository localStoreRepository();

    MemeticonRenderer memeticonRenderer();

    void injectChatService(ChatService chatService);

    PageLoader<List<CachedItem>> cachedItemsLoader();

    VideoPreferences videoPreferences();

    LocalItemStore localItemStore();

    PageProvider pageProvider();

    ApiConfig apiConfig();

    AdFrequencyChecker adFrequencyChecker();

    StatsRepository statsRepository();

    VideoLoader videoLoader();

    CleanupScheduler cleanupScheduler();

    LaunchTracker launchTracker();

    SyncState syncState();

    void injectEmoticonKeyboard(EmoticonKeyboard emoticonKeyboard);

    NetworkClient networkClient();

    ChatRoomRepository chatRoomRepository();

    SyncNotifier syncNotifier();

    TrollLoader trollLoader();

    SharedPreferences sharedPreferences();

    OfflineEvents offlineEvents();

    StateClient stateClient();

    void injectAccountSettingsFragment(AccountSettingsFragment accountSettingsFragment);

    AdManager adManager();

    VideoTaskQueue videoTaskQueue();

    BackgroundExecutor backgroundExecutor();

    String apiKey();

    ApiGateway apiGateway();

    ChatClient chatClient();

    OfflineVideoStore offlineVideoStore();

    OfflineVideoLoader offlineVideoLoader();

    EmoticonStore emoticonStore();

    ItemApi itemApi();

    VideoCache videoCache();

    ImageLoader imageLoader();

    void injectImageDownloadDialog(ImageDownloadDialog imageDownloadDialog);

    void injectFirebaseMessagingService(FirebaseMessagingServiceImpl firebaseMessagingServiceImpl);

    void injectedToSuggestRateAppView(SuggestRateAppViewImpl suggestRateAppViewImpl);

    FilterState filterState();

    TrollGameApi trollGameApi();

    GalleryEvents galleryEvents();

    CallbackExecutor callbackExecutor();

    AccountService accountService();

    FontLoader fontLoader();

    void injectPrivacyView(PrivacyAgreementView privacyAgreementView);

    /**
     * DeviceClockProvider and SystemTimeClockProvider each build a new clock on every call.
     */
    Clock clock();

    ChatApi chatApi();

    UploadQueue uploadQueue();
}
