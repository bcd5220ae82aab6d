/*
 * Random gallery screen that, in onCreate, builds its own component from the app component and the
 * navigator and fills the base fragment's collaborators from it. It then assembles the paging
 * chain by hand: a LoadTask on the background and callback executors, a RandomPagePresenter
 * driving that task, and a RandomGalleryDataSource built on the presenter. The data source is
 * linked to this fragment as its view and installed as the base presenter. The other overrides set
 * the action bar title on resume and opt into the alternate layout.
 */
package app.gallery.random;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.core.clock.Clock;
import app.core.error.ErrorMessageProvider;
import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.favorites.store.FavoritesObservable;
import app.feed.vote.ActionGuard;
import app.feed.vote.ItemMapper;
import app.feed.vote.MemoryCache;
import app.feed.vote.VoteBinder;
import app.gallery.model.ItemPage;
import app.gallery.pages.BaseGalleryFragment;
import app.item.task.VoteTask;

import b.f.m.analytics.AnalyticsEvents;
import b.f.m.factories.AppComponent;
import app.di.gallery.DaggerComponent;
import app.core.main.refresh.RefreshUserTask;

import com.zalvarex.memedroidpro.R;

import javax.inject.Provider;

import sync.queue.SyncManager;

import java.util.Objects;

public class RandomGalleryFragment extends BaseGalleryFragment {
    public RandomGalleryDataSource presenter7;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DaggerComponent.Builder builder = DaggerComponent.builder();
        AppComponent appComponent = getComponent();
        // A null app component fails here with a NullPointerException, before it is stored on the
        // builder.
        Objects.requireNonNull(appComponent);
        builder.appComponent = appComponent;
        builder.navigator = getNavigator();
        DaggerComponent component = (DaggerComponent) builder.build();
        // These base-class collaborators come straight from the component and, unlike the app
        // component lookups below, are not null-checked.
        adapter = component.adapter();
        permissionHelper = component.permissionHelper();
        adPolicy = component.adPolicy();
        shareManager = component.shareManager();
        loginNavigator = component.loginNavigator();

        BackgroundExecutor backgroundExecutor = component.appComponent.backgroundExecutor();
        // Each app component lookup is checked, and a null result throws a NullPointerException
        // with this message, ending onCreate.
        Objects.requireNonNull(backgroundExecutor, "Cannot return null from a non-@Nullable component method");
        CallbackExecutor callbackExecutor = component.appComponent.callbackExecutor();
        Objects.requireNonNull(callbackExecutor, "Cannot return null from a non-@Nullable component method");
        PageProvider pageProvider = component.appComponent.pageProvider();
        Objects.requireNonNull(pageProvider, "Cannot return null from a non-@Nullable component method");
        // This one LoadTask serves every page request of the fragment; the presenter sets its page
        // and listener for each request.
        LoadTask loader = new LoadTask(backgroundExecutor, callbackExecutor, pageProvider);

        RandomPagePresenter pagePresenter = new RandomPagePresenter(loader);
        // Each fragment gets its own new ItemMapper instead of one from the component.
        ItemMapper mapper = new ItemMapper();
        ErrorMessageProvider errorMessageProvider = component.appComponent.errorMessageProvider();
        Objects.requireNonNull(errorMessageProvider, "Cannot return null from a non-@Nullable component method");
        VoteBinder voteBinder = component.voteBinder();
        // The vote task and refresh user task providers are read as component fields, not method
        // results, and are passed on as providers without being resolved here.
        Provider<VoteTask> voteTaskProvider = component.voteTaskProvider;
        ActionGuard gate = component.appComponent.actionGuard();
        Objects.requireNonNull(gate, "Cannot return null from a non-@Nullable component method");
        MemoryCache<ItemPage> memoryCache = component.appComponent.itemPageCache();
        Objects.requireNonNull(memoryCache, "Cannot return null from a non-@Nullable component method");
        SyncManager syncManager = component.appComponent.syncManager();
        Objects.requireNonNull(syncManager, "Cannot return null from a non-@Nullable component method");
        FavoritesObservable favoritesMonitor = component.appComponent.favoritesObservable();
        Objects.requireNonNull(favoritesMonitor, "Cannot return null from a non-@Nullable component method");
        Clock dataStore = component.appComponent.clock();
        Objects.requireNonNull(dataStore, "Cannot return null from a non-@Nullable component method");
        Provider<RefreshUserTask> refreshUserTaskProvider = component.refreshUserTaskProvider;
        AnalyticsEvents cache = component.appComponent.analyticsEvents();
        Objects.requireNonNull(cache, "Cannot return null from a non-@Nullable component method");

        presenter7 = new RandomGalleryDataSource(
                pagePresenter,
                mapper,
                errorMessageProvider,
                voteBinder,
                voteTaskProvider,
                gate,
                memoryCache,
                syncManager,
                favoritesMonitor,
                dataStore,
                refreshUserTaskProvider,
                cache
        );
        // Setting view links the presenter back to this fragment; the assignment below hands the
        // same object to the base class as its presenter.
        presenter7.view = this;
        presenter = presenter7;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The title is set on every resume, not only when the fragment is created.
     */
    @Override
    public void onResume() {
        super.onResume();
        setActionBarTitle(R.string.random_gallery_gallery_title);
    }

    @Override
    public boolean usesAlternateLayout() {
        return true;
    }
}
