/*
 * Shows the user's subscriptions gallery on top of the shared gallery fragment. onCreate builds a
 * per-fragment dependency graph, copies its UI helpers into the base class, and assembles a
 * SubscriptionsPresenter. That presenter's loader reads items through a BufferReadTask, which
 * reads on the background executor and reports results on the callback executor. The presenter is
 * stored both here and in the base class field, and its view points back at this fragment. The
 * base class drives loading, so this class only supplies the empty-state text and the action bar
 * title.
 */
package app.gallery.subscriptions;

import android.os.Bundle;
import android.view.View;

import b.f.m.analytics.AnalyticsEvents;
import b.f.m.factories.AppComponent;
import app.di.gallery.DaggerComponent;
import app.di.gallery.ComponentHolder;
import app.item.task.VoteTask;
import app.gallery.pages.BaseGalleryFragment;
import app.feed.vote.ActionGuard;
import app.feed.vote.ItemMapper;
import app.feed.vote.MemoryCache;
import app.feed.vote.VoteBinder;
import app.gallery.model.ItemPage;
import b.f.m.s0.pipeline.BufferReadTask;
import b.f.m.s0.pipeline.BufferSource;
import sync.queue.SyncManager;
import app.favorites.store.FavoritesObservable;
import app.core.main.refresh.RefreshUserTask;
import app.core.clock.Clock;
import app.core.error.ErrorMessageProvider;
import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;

import com.zalvarex.memedroidpro.R;

import java.util.Objects;

public class SubscriptionsFragment extends BaseGalleryFragment {

    /**
     * Typed handle to the same presenter that the base class holds in its own presenter field. It
     * is set in onCreate and is null before then.
     */
    public SubscriptionsPresenter presenter;

    /**
     * Holds the graph built in onCreate, the same object that the local graph variable casts to
     * DaggerComponent.
     */
    public ComponentHolder component;

    /**
     * Text the base gallery shows when the subscriptions list has no items.
     */
    @Override
    public String getEmptyMessage() {
        return getString(R.string.subscriptions_gallery_empty_message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Build the fragment's dependency graph and its presenter
        final DaggerComponent.Builder builder = DaggerComponent.builder();
        // getComponent must return a component; requireNonNull throws NullPointerException here
        // rather than letting a null reach the builder.
        final AppComponent appComponent = getComponent();
        Objects.requireNonNull(appComponent);
        builder.appComponent = appComponent;
        builder.navigator = getNavigator();
        // Stores the built graph in the component field and casts it in one step, so the stored
        // holder and the typed graph used below are one object.
        final DaggerComponent graph = (DaggerComponent) (component = builder.build());
        adapter = graph.adapter();
        permissionHelper = graph.permissionHelper();
        adPolicy = graph.adPolicy();
        shareManager = graph.shareManager();
        loginNavigator = graph.loginNavigator();

        // Each app-level dependency taken from the component is checked with requireNonNull, so a
        // missing binding fails in onCreate with a clear message instead of later inside the
        // presenter.
        final BackgroundExecutor backgroundExecutor = graph.appComponent.backgroundExecutor();
        Objects.requireNonNull(backgroundExecutor, "Cannot return null from a non-@Nullable component method");
        final CallbackExecutor callbackExecutor = graph.appComponent.callbackExecutor();
        Objects.requireNonNull(callbackExecutor, "Cannot return null from a non-@Nullable component method");
        final BufferSource bufferSource = graph.bufferSourceProvider.get();
        // The read task pairs the background executor, where the buffer is read, with the callback
        // executor, where the loader's listeners are called. The loader reuses this one task for
        // every page request.
        final BufferReadTask readTask = new BufferReadTask(backgroundExecutor, callbackExecutor, bufferSource);
        final SubscriptionsLoader loader = new SubscriptionsLoader(readTask);
        final ItemMapper mapper = new ItemMapper();
        final ErrorMessageProvider errorMessageProvider = graph.appComponent.errorMessageProvider();
        Objects.requireNonNull(errorMessageProvider, "Cannot return null from a non-@Nullable component method");
        final VoteBinder voteBinder = graph.voteBinder();
        // Vote and refresh tasks are passed as providers rather than instances, so the presenter
        // can ask for a task at the moment it needs one.
        final javax.inject.Provider<VoteTask> voteProvider = graph.voteTaskProvider;
        final ActionGuard guard = graph.appComponent.actionGuard();
        Objects.requireNonNull(guard, "Cannot return null from a non-@Nullable component method");
        final MemoryCache<ItemPage> cacheStore = graph.appComponent.itemPageCache();
        Objects.requireNonNull(cacheStore, "Cannot return null from a non-@Nullable component method");
        final SyncManager syncManager = graph.appComponent.syncManager();
        Objects.requireNonNull(syncManager, "Cannot return null from a non-@Nullable component method");
        final FavoritesObservable favorites = graph.appComponent.favoritesObservable();
        Objects.requireNonNull(favorites, "Cannot return null from a non-@Nullable component method");
        final Clock clock = graph.appComponent.clock();
        Objects.requireNonNull(clock, "Cannot return null from a non-@Nullable component method");
        final javax.inject.Provider<RefreshUserTask> reloadOwnerProvider = graph.refreshUserTaskProvider;
        final AnalyticsEvents analyticsStore = graph.appComponent.analyticsEvents();
        Objects.requireNonNull(analyticsStore, "Cannot return null from a non-@Nullable component method");

        final SubscriptionsPresenter subscriptionsPresenter = new SubscriptionsPresenter(loader, mapper,
                errorMessageProvider, voteBinder, voteProvider, guard, cacheStore, syncManager, favorites, clock,
                reloadOwnerProvider, analyticsStore);
        presenter = subscriptionsPresenter;
        // The view is set before the presenter is handed to the base class field, so the base
        // class never holds a presenter that lacks its view.
        subscriptionsPresenter.view = this;
        super.presenter = subscriptionsPresenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on each resume rather than once in onCreate, so it is reapplied
        // whenever the fragment returns to the foreground.
        setActionBarTitle(R.string.my_subscriptions);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Only delegates; all view setup lives in the base gallery fragment.
        super.onViewCreated(view, savedInstanceState);
    }

}
