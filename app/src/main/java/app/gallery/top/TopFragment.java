/*
 * Shows the top items gallery for one Period. newInstance stores the period's ordinal in the
 * fragment arguments. onCreate reads it back, builds the dependency graph, and wires a
 * TopPresenter whose TopLoader fetches pages through the app component's PageFetchTask. The chosen
 * period is set on both the presenter and its loader, which use it for the cache key and for the
 * request. The title follows the period, and refreshCurrentItem prefixes it with the selected
 * item's rank.
 */
package app.gallery.top;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import b.f.m.analytics.AnalyticsEvents;
import b.f.m.factories.AppComponent;
import app.di.gallery.DaggerComponent;
import app.di.gallery.ComponentHolder;
import app.cleanup.CleanupPolicy;
import app.cleanup.CleanupPrefs;
import app.item.task.VoteTask;
import app.gallery.pages.BaseGalleryFragment;
import app.feed.vote.ActionGuard;
import app.feed.vote.ItemMapper;
import app.feed.vote.MemoryCache;
import app.feed.vote.VoteBinder;
import app.gallery.model.ItemPage;
import app.ui.listeners.ListenerRegistry;
import sync.queue.SyncManager;
import app.favorites.store.FavoritesObservable;
import app.core.main.refresh.RefreshUserTask;
import app.core.clock.Clock;
import app.core.error.ErrorMessageProvider;

import com.zalvarex.memedroidpro.R;

import java.util.Objects;

public class TopFragment extends BaseGalleryFragment
{

    public TopPresenter presenter;

    public ComponentHolder component;
    /**
     * Set from the arguments in onCreate. getTitleRes switches on it, so calling that before
     * onCreate throws NullPointerException.
     */
    public Period period;

    public static TopFragment newInstance(Period period) {
        final TopFragment fragment = new TopFragment();
        final Bundle args = new Bundle();
        // Only the ordinal is stored, so onCreate can rebuild the Period by indexing
        // Period.values().
        args.putInt("dImjNYUh/gS_9skG2", period.ordinal());
        fragment.setArguments(args);
        return fragment;
    }

    public int getTitleRes() {
        // Each period maps to its own title string; DAY and any other value fall through to the
        // day title.
        switch (period) {
            case WEEK:
                return R.string.top_week;
            case MONTH:
                return R.string.top_month;
            case EVER:
                return R.string.top_ever;
            case DAY:
            default:
                return R.string.top_day;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle arguments = getArguments();
        // getArguments is dereferenced directly, so the fragment needs arguments, as newInstance
        // sets. A missing key reads as 0, which is DAY, and the ordinal indexes Period.values();
        // for example, 2 gives MONTH.
        final int ordinal = arguments.getInt("dImjNYUh/gS_9skG2", 0);
        period = Period.values()[ordinal];

        // Build the fragment's dependency graph and its presenter
        final DaggerComponent.Builder builder = DaggerComponent.builder();
        final AppComponent appComponent = getComponent();
        Objects.requireNonNull(appComponent);
        builder.appComponent = appComponent;
        builder.navigator = getNavigator();
        // Stores the built graph in the component field and casts it, then copies the graph's UI
        // helpers into the base class fields.
        final DaggerComponent graph = (DaggerComponent) (component = builder.build());
        adapter = graph.adapter();
        permissionHelper = graph.permissionHelper();
        adPolicy = graph.adPolicy();
        shareManager = graph.shareManager();
        loginNavigator = graph.loginNavigator();

        // The loader wraps the app component's PageFetchTask, and each load schedules its own copy
        // of it.
        final PageFetchTask pageFetchTask = graph.appComponent.pageFetchTask();
        Objects.requireNonNull(pageFetchTask, "Cannot return null from a non-@Nullable component method");
        final TopLoader loader = new TopLoader(pageFetchTask);
        final ItemMapper mapper = new ItemMapper();
        final ErrorMessageProvider errorMessageProvider = graph.appComponent.errorMessageProvider();
        Objects.requireNonNull(errorMessageProvider, "Cannot return null from a non-@Nullable component method");
        final VoteBinder voteBinder = graph.voteBinder();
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
        final ListenerRegistry lifecycleTracker = graph.appComponent.listenerRegistry();
        Objects.requireNonNull(lifecycleTracker, "Cannot return null from a non-@Nullable component method");
        final AnalyticsEvents analyticsStore = graph.appComponent.analyticsEvents();
        Objects.requireNonNull(analyticsStore, "Cannot return null from a non-@Nullable component method");
        final SharedPreferences preferences = graph.appComponent.sharedPreferences();
        Objects.requireNonNull(preferences, "Cannot return null from a non-@Nullable component method");
        // The cleanup policy reads its settings from shared preferences. The presenter uses it to
        // decide whether a cached page is stale.
        final CleanupPrefs cleanupPrefs = new CleanupPrefs(preferences);
        final CleanupPolicy freshnessChecker = new CleanupPolicy(cleanupPrefs);

        final TopPresenter topPresenter = new TopPresenter(loader, mapper, errorMessageProvider, voteBinder,
                voteProvider, guard, cacheStore, syncManager, favorites, clock, reloadOwnerProvider,
                lifecycleTracker, analyticsStore, freshnessChecker);
        presenter = topPresenter;
        topPresenter.view = this;
        // The period is assigned after construction, so it reaches both presenter and loader
        // before super.presenter hands the presenter to the base class.
        final Period selectedPeriod = topPresenter.period = period;
        topPresenter.loader.period = selectedPeriod;
        super.presenter = topPresenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // getTitleRes needs period, which onCreate has set by the time onResume runs.
        setActionBarTitle(getTitleRes());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void refreshCurrentItem()
    {
        super.refreshCurrentItem();

        // Nothing to update until the base class has a view holder.
        if (viewHolder == null)
            return;

        final ViewPager pager = viewHolder.pager;
        // -1 stands for an empty adapter; otherwise the pager's current page is used.
        final int selectedIndex = !adapter.isEmpty() ? pager.getCurrentItem() : -1;

        int itemIndex = -1;

        // When an ad loader exists, an ad page gets no rank, and any other page is converted by
        // findNearestAdPosition into the item index used for the rank. Without an ad loader, the
        // page index is the item index.
        if (selectedIndex >= 0) {
            if (adLoader != null && adLoader.isAdAt(selectedIndex))
                itemIndex = -1;
            else if (adLoader != null)
                itemIndex = adLoader.findNearestAdPosition(selectedIndex);
            else
                itemIndex = selectedIndex;
        }

        final Activity activity = getLifecycleActivity();
        // The fragment may have no activity, in which case the title is left unchanged.
        if (activity == null)
            return;

        String title;

        if (itemIndex >= 0) {

            // Ranks are one-based. For example, item index 2 with the week period gives a title
            // starting with #3 followed by the week title.
            title = "#" + (itemIndex + 1) + " " + activity.getString(getTitleRes());

        } else {

            title = activity.getString(getTitleRes());

        }

        getLifecycleActivity().setTitle(title);

    }

    @Override
    public boolean usesAlternateLayout()
    {
        // Tells the base gallery to use its alternate layout for this screen.
        return true;
    }

}
