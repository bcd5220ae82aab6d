/*
 * Gives the subscriptions screen a feed presenter whose constructor accepts only a
 * SubscriptionsLoader; SubscriptionsFragment builds it in onCreate and attaches itself as the
 * view.
 */
package app.gallery.subscriptions;

import b.f.m.analytics.AnalyticsEvents;
import app.item.task.VoteTask;
import app.feed.vote.ActionGuard;
import app.feed.vote.FeedPresenterImpl;
import app.feed.vote.ItemMapper;
import app.feed.vote.MemoryCache;
import app.feed.vote.VoteBinder;
import app.gallery.model.ItemPage;
import sync.queue.SyncManager;
import app.favorites.store.FavoritesObservable;
import app.core.main.refresh.RefreshUserTask;
import app.core.clock.Clock;
import app.core.error.ErrorMessageProvider;

/**
 * Adds no behaviour of its own. Every argument goes unchanged to FeedPresenterImpl, so the
 * subscriptions screen relies on the default feed logic, driven by the timestamp-based
 * SubscriptionsLoader.
 */
public class SubscriptionsPresenter
        extends FeedPresenterImpl
{
    /**
     * The loader parameter is typed as SubscriptionsLoader, so only the timestamp-paged loader
     * fits here. Unlike TopPresenter, this class keeps no field of its own for the loader.
     */
    public SubscriptionsPresenter(SubscriptionsLoader loader,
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
                                  AnalyticsEvents analyticsStore)
    {
        // The argument order must match FeedPresenterImpl's constructor, the same order
        // TopPresenter passes. No listener registry or cleanup policy is taken, so TopPresenter's
        // per-period cache key and staleness drops do not apply here.
        super(loader, mapper, errorMessageProvider, voteBinder, voteProvider, guard,
                cacheStore, syncManager, favorites, clock, reloadOwnerProvider, analyticsStore);
    }
}
