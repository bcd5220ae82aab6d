/*
 * Gallery screen that, in onCreate, builds a screen component from the app component and
 * navigator, pulls its dependencies from it and assembles a TrollTask, a TrollGamePresenter and a
 * TrollGameListFragment presenter. It then installs that presenter with this fragment as its view.
 * onCreateView wraps the inflated layout in a TrollfaceCard using the image loader fetched in
 * onCreate, so onCreate must run first, and onDestroyView drops the card again. Selecting an item
 * refreshes it and lets the card decide whether to show.
 */
package app.ui.trollgame;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.core.clock.Clock;
import app.core.error.ErrorMessageProvider;
import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import b.f.m.analytics.AnalyticsEvents;
import sync.queue.SyncManager;
import app.favorites.store.FavoritesObservable;
import b.f.m.factories.AppComponent;
import app.di.gallery.DaggerComponent;
import app.di.gallery.ComponentHolder;
import app.image.load.AppImageLoader;
import app.core.main.refresh.RefreshUserTask;
import app.cleanup.CleanupPolicy;
import app.cleanup.CleanupPrefs;
import app.feed.vote.ActionGuard;
import app.feed.vote.ItemMapper;
import app.feed.vote.MemoryCache;
import app.feed.vote.VoteBinder;
import app.gallery.model.ItemPage;
import app.item.task.VoteTask;
import app.gallery.pages.BaseGalleryFragment;
import app.ui.listeners.ListenerRegistry;
import javax.inject.Provider;

import com.zalvarex.memedroidpro.R;

import java.util.Objects;

public class TrollGameFragment extends BaseGalleryFragment {
    public ComponentHolder component;
    public TrollGameListFragment presenter4;
    public AppImageLoader preferences;
    public TrollfaceCard trollfaceCard;

    @Override
    public boolean usesAlternateLayout() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DaggerComponent.Builder builder = DaggerComponent.builder();
        AppComponent appComponent = getComponent();
        Objects.requireNonNull(appComponent);
        builder.appComponent = appComponent;
        builder.navigator = getNavigator();
        // The built component is kept in the component field and also used, cast to
        // DaggerComponent, for every lookup below.
        DaggerComponent screenComponent = (DaggerComponent) (this.component = builder.build());
        this.adapter = screenComponent.adapter();
        this.permissionHelper = screenComponent.permissionHelper();
        this.adPolicy = screenComponent.adPolicy();
        this.shareManager = screenComponent.shareManager();
        this.loginNavigator = screenComponent.loginNavigator();
        BackgroundExecutor backgroundExecutor = screenComponent.appComponent.backgroundExecutor();
        // Each requireNonNull throws a NullPointerException with this message when the app
        // component returns null, so a missing binding stops onCreate here instead of failing
        // later inside the presenter.
        Objects.requireNonNull(backgroundExecutor, "Cannot return null from a non-@Nullable component method");
        CallbackExecutor callbackExecutor = screenComponent.appComponent.callbackExecutor();
        Objects.requireNonNull(callbackExecutor, "Cannot return null from a non-@Nullable component method");
        TrollLoader trollLoader = screenComponent.appComponent.trollLoader();
        Objects.requireNonNull(trollLoader, "Cannot return null from a non-@Nullable component method");
        // TrollTask runs TrollLoader on the background executor and hands results to the callback
        // executor; the presenter built from it issues every page request through this one task.
        TrollTask trollTask = new TrollTask(backgroundExecutor, callbackExecutor, trollLoader);
        TrollGamePresenter trollGamePresenter = new TrollGamePresenter(trollTask);
        ItemMapper idFinder = new ItemMapper();
        ErrorMessageProvider thumbnailCache = screenComponent.appComponent.errorMessageProvider();
        Objects.requireNonNull(thumbnailCache, "Cannot return null from a non-@Nullable component method");
        VoteBinder binder = screenComponent.voteBinder();
        Provider<VoteTask> voteTaskProvider = screenComponent.voteTaskProvider;
        ActionGuard feedLoader = screenComponent.appComponent.actionGuard();
        Objects.requireNonNull(feedLoader, "Cannot return null from a non-@Nullable component method");
        MemoryCache<ItemPage> feedSource = screenComponent.appComponent.itemPageCache();
        Objects.requireNonNull(feedSource, "Cannot return null from a non-@Nullable component method");
        SyncManager searchBar = screenComponent.appComponent.syncManager();
        Objects.requireNonNull(searchBar, "Cannot return null from a non-@Nullable component method");
        FavoritesObservable favorites = screenComponent.appComponent.favoritesObservable();
        Objects.requireNonNull(favorites, "Cannot return null from a non-@Nullable component method");
        Clock dataStore = screenComponent.appComponent.clock();
        Objects.requireNonNull(dataStore, "Cannot return null from a non-@Nullable component method");
        Provider<RefreshUserTask> refreshUserTaskProvider = screenComponent.refreshUserTaskProvider;
        ListenerRegistry fetchClient = screenComponent.appComponent.listenerRegistry();
        Objects.requireNonNull(fetchClient, "Cannot return null from a non-@Nullable component method");
        AnalyticsEvents cache = screenComponent.appComponent.analyticsEvents();
        Objects.requireNonNull(cache, "Cannot return null from a non-@Nullable component method");
        SharedPreferences sharedPrefs = screenComponent.appComponent.sharedPreferences();
        Objects.requireNonNull(sharedPrefs, "Cannot return null from a non-@Nullable component method");
        // The cleanup policy reads its settings through CleanupPrefs from the shared preferences;
        // the list presenter asks it, by time, whether to drop the cached page or show the
        // auto-hide view.
        CleanupPrefs cleanupPrefs = new CleanupPrefs(sharedPrefs);
        CleanupPolicy cleanupPolicy = new CleanupPolicy(cleanupPrefs);
        this.presenter4 = new TrollGameListFragment(trollGamePresenter, idFinder, thumbnailCache, binder, voteTaskProvider, feedLoader, feedSource, searchBar, favorites, dataStore, refreshUserTaskProvider, fetchClient, cache, cleanupPolicy);
        AppImageLoader imageLoader = screenComponent.appComponent.appImageLoader();
        Objects.requireNonNull(imageLoader, "Cannot return null from a non-@Nullable component method");
        this.preferences = imageLoader;
        // The presenter casts its view back to BaseGalleryFragment to reach the auto-hide
        // controller, so this link must be set before it handles any timing event.
        this.presenter4.view = this;
        // The same presenter is stored in the inherited presenter field as well as in presenter4.
        this.presenter = this.presenter4;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // viewHolder exists only after super.onCreateView, and preferences holds the image loader
        // set in onCreate.
        this.trollfaceCard = new TrollfaceCard(this.viewHolder.layout, this.preferences);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the card releases its layout reference together with the destroyed view.
        this.trollfaceCard = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set again on every resume, not only on first display.
        setActionBarTitle(R.string.latest_memes);
    }

    @Override
    public void onItemSelected(int position) {
        refreshCurrentItem();
        // trollfaceCard is non-null only between onCreateView and onDestroyView, so a selection
        // must arrive while the view exists.
        this.trollfaceCard.maybeShow();
    }
}
