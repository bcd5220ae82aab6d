/*
 * Gallery page that shows the items held in the offline store, reusing BaseGalleryFragment's pager
 * and views. onCreate wires by hand the parts a Dagger component would provide. These are a
 * presenter that pages items from OfflineItemRepository through a LoadTask, and a
 * LocalSourceAdapter whose sources read pages from files on the device. Both replace the base
 * class's adapter and presenter, so the base gallery drives them. The first empty result opens the
 * options menu once, and that flag is kept across recreation. refresh() opens the store management
 * screen, and selecting an item lets ForeverAloneController decide whether to show itself.
 */
package app.offlinestore.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.core.main.refresh.RefreshUserTask;
import app.ads.policy.AdConfigProvider;
import app.ads.policy.AdPolicy;
import app.ads.policy.AdUserStatus;
import b.f.m.analytics.AnalyticsEvents;
import app.core.error.ErrorMessageProvider;
import app.core.task.CallbackExecutor;
import app.core.task.BackgroundExecutor;
import app.core.permission.PermissionHelper;
import app.core.clock.Clock;
import b.f.m.factories.AppComponent;
import app.di.gallery.DaggerComponent;
import app.feed.data.PreferencesStore;
import app.feed.vote.ActionGuard;
import app.feed.vote.ItemMapper;
import app.feed.vote.VoteBinder;
import app.feed.vote.VoteColors;
import app.gallery.pages.ActivityHolder;
import app.gallery.pages.BaseGalleryFragment;
import app.gallery.pages.GalleryPagerAdapter;
import app.image.load.AppImageLoader;
import app.item.task.VoteTask;
import app.navigation.ActivityNavigator;
import offline.cache.OfflineFileStore;
import b.f.m.b0.sync.LoadTask;
import app.offline.sync.data.OfflineItemRepository;
import app.offline.events.OfflineEvents;
import app.gallery.local.FileUriFetcher;
import app.gallery.local.LocalPageSource;
import app.gallery.local.LocalRequestSource;
import app.gallery.local.LocalSource;
import app.gallery.local.FileCacheSource;
import app.gallery.local.LocalSourceAdapter;
import app.routing.ExternalAppLauncher;
import app.share.ShareIntentBuilder;
import app.share.ShareManager;
import b.b.a.m.k.d.r;
import sync.queue.SyncManager;
import app.favorites.store.FavoritesObservable;

import com.zalvarex.memedroid.gallery.core.views.OptionsMenuFloatingActionViewController;
import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.OfflineStoreManageActivity;

import java.util.Objects;

public class OfflineStoreFragment extends BaseGalleryFragment implements OfflineStoreView {

    public OfflineStorePresenter presenter6;
    public AppImageLoader navigator;
    public LocalSourceAdapter adapter2;
    public ForeverAloneController foreverAloneView;
    /**
     * True until the first empty result has opened the options menu; it is saved in
     * onSaveInstanceState so a recreated fragment does not open the menu again.
     */
    public boolean firstLoad = true;

    @Override
    public void showEmpty() {
        super.showEmpty();
        // Only the first empty result opens the menu. The flag is cleared even when there is no
        // view holder, so that menu opening is then lost rather than postponed.
        if (firstLoad) {
            firstLoad = false;
            if (viewHolder != null) {
                viewHolder.optionsMenuController.showMenu(true);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DaggerComponent.Builder builder = DaggerComponent.builder();
        AppComponent appComponent = getComponent();
        // getComponent() must return a component; requireNonNull fails fast otherwise.
        Objects.requireNonNull(appComponent);
        builder.appComponent = appComponent;
        builder.navigator = getNavigator();
        DaggerComponent component = (DaggerComponent) builder.build();
        GalleryPagerAdapter pageChangeAdapter = component.adapter();
        // The component's pager adapter is set first and is overwritten with adapter2 at the end
        // of onCreate.
        adapter = pageChangeAdapter;
        Context context = component.appComponent.appContext();
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
        permissionHelper = new PermissionHelper(context);
        AdConfigProvider adConfigProvider = component.appComponent.adConfigProvider();
        Objects.requireNonNull(adConfigProvider, "Cannot return null from a non-@Nullable component method");
        AdUserStatus adUserStatus = component.appComponent.adUserStatus();
        Objects.requireNonNull(adUserStatus, "Cannot return null from a non-@Nullable component method");
        // AdPolicy combines the ad configuration with the user's ad status.
        adPolicy = new AdPolicy(adConfigProvider, adUserStatus);
        AnalyticsEvents shareAnalytics = component.appComponent.analyticsEvents();
        Objects.requireNonNull(shareAnalytics, "Cannot return null from a non-@Nullable component method");
        // The launcher and ActivityHolder are tied to the activity held by the navigator module,
        // not to the application context.
        ExternalAppLauncher externalAppLauncher = new ExternalAppLauncher(component.navigator.activity);
        Objects.requireNonNull(externalAppLauncher, "Cannot return null from a non-@Nullable component method");
        ShareIntentBuilder shareIntentBuilder = new ShareIntentBuilder(externalAppLauncher);
        shareManager = new ShareManager(shareAnalytics, shareIntentBuilder);
        Activity activity = component.navigator.activity;
        loginNavigator = new ActivityHolder(activity);
        BackgroundExecutor threadExecutor = component.appComponent.backgroundExecutor();
        Objects.requireNonNull(threadExecutor, "Cannot return null from a non-@Nullable component method");
        CallbackExecutor postExecutionThread = component.appComponent.callbackExecutor();
        Objects.requireNonNull(postExecutionThread, "Cannot return null from a non-@Nullable component method");
        // The repository keeps only the store items that filterState accepts. LoadTask receives
        // both executors and this repository, and the paging controller loads through it.
        OfflineItemRepository offlineItemRepository = new OfflineItemRepository(component.appComponent.localStoreRepository(), component.appComponent.filterState());
        Objects.requireNonNull(offlineItemRepository, "Cannot return null from a non-@Nullable component method");
        LoadTask loadTask = new LoadTask(threadExecutor, postExecutionThread, offlineItemRepository);
        OfflinePagingController pagingController = new OfflinePagingController(loadTask);
        ItemMapper itemMapper = new ItemMapper();
        ErrorMessageProvider errorMessageProvider = component.appComponent.errorMessageProvider();
        Objects.requireNonNull(errorMessageProvider, "Cannot return null from a non-@Nullable component method");
        VoteColors voteStateHolder = new VoteColors();
        SyncManager voteSyncManager = component.appComponent.syncManager();
        Objects.requireNonNull(voteSyncManager, "Cannot return null from a non-@Nullable component method");
        // The vote binder pairs vote colours with the component's SyncManager; the presenter gets
        // its own SyncManager reference from the component below.
        VoteBinder voteBinder = new VoteBinder(voteStateHolder, voteSyncManager);
        javax.inject.Provider<VoteTask> voteTaskProvider = component.voteTaskProvider;
        ActionGuard actionGuard = component.appComponent.actionGuard();
        Objects.requireNonNull(actionGuard, "Cannot return null from a non-@Nullable component method");
        Objects.requireNonNull(component.appComponent.itemPageCache(), "Cannot return null from a non-@Nullable component method");
        SyncManager syncManager = component.appComponent.syncManager();
        Objects.requireNonNull(syncManager, "Cannot return null from a non-@Nullable component method");
        FavoritesObservable favoritesObservable = component.appComponent.favoritesObservable();
        Objects.requireNonNull(favoritesObservable, "Cannot return null from a non-@Nullable component method");
        Clock clock = component.appComponent.clock();
        Objects.requireNonNull(clock, "Cannot return null from a non-@Nullable component method");
        javax.inject.Provider<RefreshUserTask> refreshProvider = component.refreshUserTaskProvider;
        OfflineEvents offlineEvents = component.appComponent.offlineEvents();
        Objects.requireNonNull(offlineEvents, "Cannot return null from a non-@Nullable component method");
        SharedPreferences preferences = component.appComponent.sharedPreferences();
        Objects.requireNonNull(preferences, "Cannot return null from a non-@Nullable component method");
        // Store-specific preferences wrap the app's SharedPreferences.
        OfflineStorePrefs storePrefs = new OfflineStorePrefs(preferences);
        AnalyticsEvents analyticsEvents = component.appComponent.analyticsEvents();
        Objects.requireNonNull(analyticsEvents, "Cannot return null from a non-@Nullable component method");
        // The presenter takes paging, item mapping, error messages, voting, favourites, clock,
        // user refresh, offline events, store prefs and analytics; its host and view are set
        // further down.
        presenter6 = new OfflineStorePresenter(
                pagingController,
                itemMapper,
                errorMessageProvider,
                voteBinder,
                voteTaskProvider,
                actionGuard,
                syncManager,
                favoritesObservable,
                clock,
                refreshProvider,
                offlineEvents,
                storePrefs,
                analyticsEvents
        );
        AppImageLoader imageLoader = component.appComponent.appImageLoader();
        Objects.requireNonNull(imageLoader, "Cannot return null from a non-@Nullable component method");
        // The image loader is kept in navigator and passed to ForeverAloneController in
        // onCreateView.
        navigator = imageLoader;
        // Two FileCacheSource instances are built over the same context and offline video store:
        // one feeds the page source, the other the request source.
        FileCacheSource pageRepository = new FileCacheSource(component.appComponent.appContext(), component.appComponent.offlineVideoStore());
        Objects.requireNonNull(pageRepository, "Cannot return null from a non-@Nullable component method");
        LocalPageSource pageSource = new LocalPageSource(pageRepository);
        FileCacheSource requestRepository = new FileCacheSource(component.appComponent.appContext(), component.appComponent.offlineVideoStore());
        Objects.requireNonNull(requestRepository, "Cannot return null from a non-@Nullable component method");
        Context fetcherContext = component.appComponent.appContext();
        Objects.requireNonNull(fetcherContext, "Cannot return null from a non-@Nullable component method");
        Context storeContext = component.appComponent.appContext();
        Objects.requireNonNull(storeContext, "Cannot return null from a non-@Nullable component method");
        OfflineFileStore fileStore = new OfflineFileStore(storeContext);
        // FileUriFetcher is given an OfflineFileStore built on the application context.
        FileUriFetcher uriFetcher = new FileUriFetcher(fetcherContext, fileStore);
        SharedPreferences requestPreferences = component.appComponent.sharedPreferences();
        Objects.requireNonNull(requestPreferences, "Cannot return null from a non-@Nullable component method");
        PreferencesStore requestPrefs = new PreferencesStore(requestPreferences);
        LocalRequestSource requestSource = new LocalRequestSource(requestRepository, uriFetcher, requestPrefs);
        // LocalSource joins the page and request sources, and adapter2 wraps it for the pager.
        LocalSource localSource = new LocalSource(pageSource, requestSource);
        adapter2 = new LocalSourceAdapter(localSource);
        // The fragment serves as both host and view of the presenter. Then the base class's
        // adapter and presenter are overwritten, so the gallery runs on local files and the
        // offline presenter.
        presenter6.host = this;
        presenter6.view = this;
        adapter = adapter2;
        presenter = presenter6;
        // On recreation the saved flag replaces the default true, so the menu opens at most once
        // in the fragment's life.
        if (savedInstanceState != null) {
            firstLoad = savedInstanceState.getBoolean("ofs_IkIkUYnyByBy62F2C");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragment = super.onCreateView(inflater, container, savedInstanceState);
        // viewHolder is built by super.onCreateView, so the controller can only be made after that
        // call.
        foreverAloneView = new ForeverAloneController(viewHolder.contentContainer, navigator);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released together with the view tree it was built on.
        foreverAloneView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set again each time the fragment returns to the foreground.
        setActionBarTitle(R.string.offline_store);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreate.
        outState.putBoolean("ofs_IkIkUYnyByBy62F2C", firstLoad);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The floating action is relabelled and given the offline store icon, so it stands for
        // managing the store.
        OptionsMenuFloatingActionViewController floatingAction = viewHolder.optionsMenuController.floatingActionController;
        String label = getString(R.string.manage_offline_store);
        floatingAction.label.setText(label);
        floatingAction.image.setImageResource(R.drawable.drawer_button_offline_store);
    }

    @Override
    public void refresh() {
        // The host is this fragment, set as presenter6.host in onCreate.
        Fragment host = (OfflineStoreFragment) presenter6.host;
        Object appNavigator = r.b_4;
        Activity lifecycleActivity = host.getActivity();
        // Fails with an exception if the static r.b_4 value is null, before any activity is
        // started.
        Objects.requireNonNull((ActivityNavigator) appNavigator);
        // Starting from the host's activity requires the fragment to be attached, since
        // getActivity() is used directly.
        lifecycleActivity.startActivity(new Intent(lifecycleActivity, OfflineStoreManageActivity.class));
    }

    /** No page cache key: the presenter's load(null) reopens the store at the last viewed item (onEmpty). */
    @Override
    public String getQueryKey() {
        return null;
    }

    @Override
    public void onItemSelected(int position) {
        // The selected page is refreshed before the controller decides whether to show its view.
        refreshCurrentItem();
        foreverAloneView.maybeShow();
    }
}
