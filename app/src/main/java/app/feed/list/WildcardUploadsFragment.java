/*
 * Shows the uploads that match a wildcard in the gallery layout. onCreate builds a per-fragment
 * Dagger component from the app component and navigator, then takes the gallery collaborators from
 * it. It assembles a PagedListPresenter, wrapped in an UploadsPresenter, which becomes the
 * gallery's presenter. Three arguments supply the wildcard query, the cache key of a list that may
 * already be loaded, and a pending position. onResume puts the wildcard into the title.
 */
package app.feed.list;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import b.f.m.analytics.AnalyticsEvents;
import app.core.clock.Clock;
import app.core.error.ErrorMessageProvider;
import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import b.f.m.factories.AppComponent;
import app.di.gallery.ComponentHolder;
import app.di.gallery.DaggerComponent;
import app.favorites.store.FavoritesObservable;
import app.feed.vote.ActionGuard;
import app.feed.vote.ItemMapper;
import app.feed.vote.MemoryCache;
import app.feed.vote.VoteBinder;
import app.gallery.model.ItemPage;
import app.gallery.pages.BaseGalleryFragment;
import app.item.model.Item;
import app.item.task.VoteTask;
import app.paging.AsyncPageLoader;
import app.paging.PageSource;
import app.core.main.refresh.RefreshUserTask;

import com.zalvarex.memedroidpro.R;

import javax.inject.Provider;

import java.util.List;
import java.util.Objects;

import sync.queue.SyncManager;

public class WildcardUploadsFragment extends BaseGalleryFragment {
    /**
     * Built in onCreate. It supplies the adapter, the helpers and the presenter's collaborators.
     */
    public ComponentHolder component;
    public UploadsPresenter uploadsPresenter;
    public String wildcard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // appComponent and navigator are assigned before build, because the generated component
        // reads them when it is built.
        DaggerComponent.Builder builder = DaggerComponent.builder();
        AppComponent appComponent = getComponent();
        Objects.requireNonNull(appComponent);
        builder.appComponent = appComponent;
        builder.navigator = getNavigator();
        DaggerComponent uploadsComponent = (DaggerComponent) (component = builder.build());

        // These fields belong to the gallery base class and are filled from the component before
        // the presenter is assembled.
        adapter = uploadsComponent.adapter();
        permissionHelper = uploadsComponent.permissionHelper();
        adPolicy = uploadsComponent.adPolicy();
        shareManager = uploadsComponent.shareManager();
        loginNavigator = uploadsComponent.loginNavigator();

        BackgroundExecutor bgExecutor = uploadsComponent.appComponent.backgroundExecutor();
        Objects.requireNonNull(bgExecutor, "Cannot return null from a non-@Nullable component method");
        CallbackExecutor dpExecutor = uploadsComponent.appComponent.callbackExecutor();
        Objects.requireNonNull(dpExecutor, "Cannot return null from a non-@Nullable component method");
        PageSource pageDataSource = uploadsComponent.appComponent.pageSource();
        Objects.requireNonNull(pageDataSource, "Cannot return null from a non-@Nullable component method");
        // Built from the same executors and page source that BasicListFragment uses for its own
        // loader.
        AsyncPageLoader source = new AsyncPageLoader(bgExecutor, dpExecutor, pageDataSource);
        MemoryCache<List<Item>> cache = uploadsComponent.appComponent.itemListCache();
        Objects.requireNonNull(cache, "Cannot return null from a non-@Nullable component method");
        PagedListPresenter pagingMediator = new PagedListPresenter(source, cache);

        ItemMapper uploadPageMapper = new ItemMapper();
        ErrorMessageProvider errorMapper = uploadsComponent.appComponent.errorMessageProvider();
        Objects.requireNonNull(errorMapper, "Cannot return null from a non-@Nullable component method");
        VoteBinder voteBinder = uploadsComponent.voteBinder();
        // These providers are read as fields rather than through component methods, so they are
        // not null-checked like the others.
        Provider<VoteTask> voteTaskProvider = uploadsComponent.voteTaskProvider;
        ActionGuard guard = uploadsComponent.appComponent.actionGuard();
        Objects.requireNonNull(guard, "Cannot return null from a non-@Nullable component method");
        MemoryCache<ItemPage> cached = uploadsComponent.appComponent.itemPageCache();
        Objects.requireNonNull(cached, "Cannot return null from a non-@Nullable component method");
        SyncManager searchQueus = uploadsComponent.appComponent.syncManager();
        Objects.requireNonNull(searchQueus, "Cannot return null from a non-@Nullable component method");
        FavoritesObservable favorites = uploadsComponent.appComponent.favoritesObservable();
        Objects.requireNonNull(favorites, "Cannot return null from a non-@Nullable component method");
        Clock clock = uploadsComponent.appComponent.clock();
        Objects.requireNonNull(clock, "Cannot return null from a non-@Nullable component method");
        Provider<RefreshUserTask> refreshUserTaskProvider = uploadsComponent.refreshUserTaskProvider;
        AnalyticsEvents analytics = uploadsComponent.appComponent.analyticsEvents();
        Objects.requireNonNull(analytics, "Cannot return null from a non-@Nullable component method");
        uploadsPresenter = new UploadsPresenter(pagingMediator, uploadPageMapper, errorMapper, voteBinder, voteTaskProvider, guard, cached, searchQueus, favorites, clock, refreshUserTaskProvider, analytics);
        // The view is attached to the presenter before the presenter is handed to the base class.
        uploadsPresenter.view = this;
        presenter = uploadsPresenter;

        // Read with the same argument key that BasicListFragment uses for its uploader key.
        wildcard = getArguments().getString("Oki(j7H&h98JgCbG");
        // Used by PagedListPresenter.cancelRequest, which reuses a cached list under this key or
        // fetches when none is found.
        String cacheKey = getArguments().getString("Mtmug0m4i8nJsqDz2TW5G");
        // Bundle.getLong returns 0 when the argument is missing.
        uploadsPresenter.pendingPosition = getArguments().getLong("irmAxljVafqrv6fIl24u");

        // query and cacheKey are assigned last. Nothing in onCreate requests a page before this
        // point.
        pagingMediator.query = wildcard;
        pagingMediator.cacheKey = cacheKey;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set on every resume, so the title shows the wildcard each time the fragment returns to
        // the foreground.
        final String title = getString(R.string.wildcard_uploads, wildcard);
        Activity a = getActivity();
        if(a != null) {
            // The framework action bar may be absent, so it is checked. The activity title is set
            // in either case.
            ActionBar ab = a.getActionBar();
            if(ab != null) {
                ab.setTitle(title);
            }

            a.setTitle(title);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
