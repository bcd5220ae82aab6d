/*
 * Gallery fragment that shows a user's uploads. onCreate builds a DaggerComponent from the app
 * component and the navigator, and takes the adapter and helpers from it. It then wires a
 * MyUploadsLoadTask into a ProfileItemsLoader, and that loader into a ProfilePresenter, by hand.
 * The fragment arguments supply the loader's offset and user id and the presenter's starting
 * position. onViewCreated hides the floating actions and turns off profile viewing in the options
 * menu.
 */
package app.profile.ui;

import android.os.Bundle;
import android.view.View;

import app.core.main.refresh.RefreshUserTask;
import b.f.m.analytics.AnalyticsEvents;
import app.core.error.ErrorMessageProvider;
import app.core.task.CallbackExecutor;
import app.core.task.BackgroundExecutor;
import app.core.clock.Clock;
import b.f.m.factories.AppComponent;
import app.di.gallery.DaggerComponent;
import app.di.gallery.ComponentHolder;
import app.feed.vote.ActionGuard;
import app.feed.vote.ItemMapper;
import app.feed.vote.MemoryCache;
import app.feed.vote.VoteBinder;
import app.gallery.model.ItemPage;
import app.gallery.pages.BaseGalleryFragment;
import app.item.task.VoteTask;
import app.item.model.Item;
import myuploads.load.MyUploadsLoadTask;
import myuploads.data.MyUploadsRepository;
import sync.queue.SyncManager;
import app.favorites.store.FavoritesObservable;

import com.zalvarex.memedroid.gallery.core.views.OptionsMenuController;

import java.util.List;
import java.util.Objects;

public class ProfileFragment extends BaseGalleryFragment {
    public ComponentHolder component;
    public ProfilePresenter presenter5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DaggerComponent.Builder builder = DaggerComponent.builder();
        AppComponent appComponent = getComponent();
        // Throws NullPointerException straight away if no app component is available, before it is
        // handed to the builder.
        Objects.requireNonNull(appComponent);
        builder.appComponent = appComponent;
        builder.navigator = getNavigator();
        // The built component is kept in the component field. Its DaggerComponent view supplies
        // every dependency used below.
        DaggerComponent profileComponent = (DaggerComponent) (component = builder.build());
        adapter = profileComponent.adapter();
        permissionHelper = profileComponent.permissionHelper();
        adPolicy = profileComponent.adPolicy();
        shareManager = profileComponent.shareManager();
        loginNavigator = profileComponent.loginNavigator();
        // Each app-component getter is checked with requireNonNull. A missing binding therefore
        // throws here with this message, not later inside the loader or the presenter.
        BackgroundExecutor threadExecutor = profileComponent.appComponent.backgroundExecutor();
        Objects.requireNonNull(threadExecutor, "Cannot return null from a non-@Nullable component method");
        CallbackExecutor postExecutionThread = profileComponent.appComponent.callbackExecutor();
        Objects.requireNonNull(postExecutionThread, "Cannot return null from a non-@Nullable component method");
        MyUploadsRepository uploadsRepository = profileComponent.appComponent.uploadQueue();
        Objects.requireNonNull(uploadsRepository, "Cannot return null from a non-@Nullable component method");
        // The load task and the loader are built here, not by the component. The loader also
        // receives the shared item-list cache, which cancelRequest reads using the user id as the
        // key.
        MyUploadsLoadTask loadTask = new MyUploadsLoadTask(threadExecutor, postExecutionThread, uploadsRepository);
        MemoryCache<List<Item>> itemListCache = profileComponent.appComponent.itemListCache();
        Objects.requireNonNull(itemListCache, "Cannot return null from a non-@Nullable component method");
        ProfileItemsLoader itemsLoader = new ProfileItemsLoader(loadTask, itemListCache);
        ItemMapper itemMapper = new ItemMapper();
        ErrorMessageProvider errorMessageProvider = profileComponent.appComponent.errorMessageProvider();
        Objects.requireNonNull(errorMessageProvider, "Cannot return null from a non-@Nullable component method");
        VoteBinder voteBinder = profileComponent.voteBinder();
        // The VoteTask and RefreshUserTask providers are passed through without calling get, so
        // obtaining instances is left to the presenter.
        javax.inject.Provider<VoteTask> voteTaskProvider = profileComponent.voteTaskProvider;
        ActionGuard actionGuard = profileComponent.appComponent.actionGuard();
        Objects.requireNonNull(actionGuard, "Cannot return null from a non-@Nullable component method");
        MemoryCache<ItemPage> itemPageCache = profileComponent.appComponent.itemPageCache();
        Objects.requireNonNull(itemPageCache, "Cannot return null from a non-@Nullable component method");
        SyncManager syncManager = profileComponent.appComponent.syncManager();
        Objects.requireNonNull(syncManager, "Cannot return null from a non-@Nullable component method");
        FavoritesObservable favoritesObservable = profileComponent.appComponent.favoritesObservable();
        Objects.requireNonNull(favoritesObservable, "Cannot return null from a non-@Nullable component method");
        Clock clock = profileComponent.appComponent.clock();
        Objects.requireNonNull(clock, "Cannot return null from a non-@Nullable component method");
        javax.inject.Provider<RefreshUserTask> refreshProvider = profileComponent.refreshUserTaskProvider;
        AnalyticsEvents analyticsEvents = profileComponent.appComponent.analyticsEvents();
        Objects.requireNonNull(analyticsEvents, "Cannot return null from a non-@Nullable component method");
        // Arguments must follow the order of ProfilePresenter's constructor. The item-page cache
        // fills the slot where the offline presenter passes a NullStore.
        presenter5 = new ProfilePresenter(
                itemsLoader,
                itemMapper,
                errorMessageProvider,
                voteBinder,
                voteTaskProvider,
                actionGuard,
                itemPageCache,
                syncManager,
                favoritesObservable,
                clock,
                refreshProvider,
                analyticsEvents
        );
        // view points back to this fragment. The same presenter is stored both in the base
        // presenter field and in presenter5, which keeps the ProfilePresenter type so that
        // itemsLoader can be reached.
        presenter5.view = this;
        presenter = presenter5;
        // getArguments must return a Bundle here. Missing keys give the Bundle defaults: offset 0,
        // user id null and position 0. A negative offset makes requestRefresh apply an empty final
        // page without loading anything.
        int offset = getArguments().getInt("mugf_UjIki82F72jfXs");
        String userId = getArguments().getString("mugf_IkIKo9KDgIg3SfA_");
        presenter5.pendingPosition = getArguments().getLong("mugf_ikIkujY67sfCvFge_2FsA");
        // requestRefresh reads offset, and cancelRequest uses userId as the cache key.
        ProfileItemsLoader loader = presenter5.itemsLoader;
        loader.offset = offset;
        loader.userId = userId;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideFloatingActions();
        OptionsMenuController optionsMenuController = viewHolder.optionsMenuController;
        // Clears canViewProfile and removes the long-click listener from the menu's user-profile
        // container.
        optionsMenuController.canViewProfile = false;
        optionsMenuController.viewHolder.containerUserProfile.setOnLongClickListener(null);
    }
}
