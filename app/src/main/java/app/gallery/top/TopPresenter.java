/*
 * Extends the shared feed presenter for the top list of one Period, keying its cached pages by a
 * string built from the period. When the CleanupPolicy reports a page stale, it drops the cached
 * page. On a time check it then resets paging, and on restore it skips showing the page. It also
 * resets paging when the ListenerRegistry signals a change. If that signal arrives while the
 * presenter is not resumed, the reset waits for the next onResume.
 */
package app.gallery.top;

import java.util.concurrent.TimeUnit;

import b.f.m.analytics.AnalyticsEvents;
import app.cleanup.CleanupPolicy;
import app.item.task.VoteTask;
import app.feed.vote.ActionGuard;
import app.feed.vote.FeedPresenterImpl;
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
import app.util.IdEncoder;

public class TopPresenter
        extends FeedPresenterImpl
{

    private static final long EXPIRATION = TimeUnit.HOURS.toMillis(1);

    public final CleanupPolicy freshnessChecker;
    public final ListenerRegistry lifecycleTracker;
    /**
     * Set by TopFragment after construction. getQuery appends it, so it decides which cache entry
     * is read, saved and removed.
     */
    public Period period;
    /**
     * Records a change signal that arrived while not resumed, so onResume can run the reset it
     * deferred.
     */
    public boolean resumePending;
    public final TopLoader loader;

    public TopPresenter(TopLoader loader,
                        ItemMapper mapper,
                        ErrorMessageProvider errorMessageProvider,
                        VoteBinder voteBinder,
                        javax.inject.Provider<VoteTask> voteProvider,
                        ActionGuard guard,
                        MemoryCache<ItemPage> cacheStore,
                        SyncManager syncManager,
                        FavoritesObservable favorites,
                        Clock clock,
                        javax.inject.Provider<RefreshUserTask> reloadOwnerProvider,
                        ListenerRegistry lifecycleTracker,
                        AnalyticsEvents analyticsStore,
                        CleanupPolicy freshnessChecker) {
        super(loader, mapper, errorMessageProvider, voteBinder, voteProvider, guard,
                cacheStore, syncManager, favorites, clock, reloadOwnerProvider, analyticsStore);

        this.loader = loader;
        this.lifecycleTracker = lifecycleTracker;
        this.freshnessChecker = freshnessChecker;
    }

    @Override
    public void load(String namespace) {
        // The namespace argument is replaced by getQuery. The visibility listener is registered
        // here and removed in onDestroyView.
        super.load(getQuery());
        lifecycleTracker.addListener(visibilityListener);
    }

    @Override
    public String getQuery() {
        // A fixed prefix plus the period's name, so each period has its own cache key; for
        // example, WEEK yields the prefix followed by WEEK.
        return "mes_sVIGY3Fqql2kAgwrAWbO" + period;
    }

    @Override
    public void onTimeElapsed(long timestamp) {
        if (handleStale(timestamp))
            pagingController.reset();
    }

    @Override
    public void restore(ItemPage page) {

        // getElapsed supplies the time checked for this page. A stale page is removed from the
        // cache and not passed on to the base restore.
        final long timestamp = getElapsed(page);
        if (handleStale(timestamp))
            return;

        super.restore(page);
    }

    /**
     * Drops the cached page when the cleanup policy marks it as stale.
     */
    public final boolean handleStale(long timestamp)
    {
        // The entry for getQuery is removed and true returned only when IdEncoder maps the
        // policy's mode to ordinal 1; every other mode leaves the cache untouched.
        final int cleanupMode = freshnessChecker.cleanupModeFor(timestamp);
        if (IdEncoder.ordinal(cleanupMode) != 1)
            return false;

        final String query = getQuery();
        cacheStore.remove(query);
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        lifecycleTracker.removeListener(visibilityListener);
        final String query = getQuery();
        // State is saved under the same key that load and handleStale use.
        saveState(query);
    }

    @Override
    public void onResume() {
        super.onResume();
        // resumePending is cleared before the reset, so a deferred reset runs once per signal.
        if (resumePending && resumed) {
            resumePending = false;
            pagingController.reset();
        }

    }

    public ListenerRegistry.Listener visibilityListener = new ListenerRegistry.Listener() {
        @Override
        public void onChanged() {

            // The flag is set first and cleared only when the reset runs now; while not resumed it
            // stays set for onResume.
            resumePending = true;

            if (resumed) {
                resumePending = false;
                pagingController.reset();
            }

        }
    };


}
