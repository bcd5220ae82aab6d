/*
 * Feed presenter for the random gallery that passes all its collaborators straight to
 * FeedPresenterImpl and changes one behaviour: getPreviousTime returns a fixed interval.
 */
package app.gallery.random;

import app.core.clock.Clock;
import app.core.error.ErrorMessageProvider;
import app.favorites.store.FavoritesObservable;
import app.feed.vote.ActionGuard;
import app.feed.vote.FeedPresenterImpl;
import app.feed.vote.ItemMapper;
import app.feed.vote.MemoryCache;
import app.feed.vote.VoteBinder;
import app.gallery.model.ItemPage;
import app.item.task.VoteTask;

import b.f.m.analytics.AnalyticsEvents;
import app.core.main.refresh.RefreshUserTask;

import javax.inject.Provider;

import sync.queue.SyncManager;

import java.util.concurrent.TimeUnit;

public class RandomGalleryDataSource extends FeedPresenterImpl {
    /**
     * One hour in milliseconds: TimeUnit.HOURS.toMillis(1) gives 3,600,000.
     */
    public static final long REFRESH_INTERVAL = TimeUnit.HOURS.toMillis(1L);

    public RandomGalleryDataSource(RandomPagePresenter pager, ItemMapper mapper, ErrorMessageProvider errorMessageProvider, VoteBinder voteBinder, Provider<VoteTask> voteTaskProvider, ActionGuard gate, MemoryCache<ItemPage> memoryCache, SyncManager syncManager, FavoritesObservable favoritesMonitor, Clock dataStore, Provider<RefreshUserTask> refreshUserTaskProvider, AnalyticsEvents cache) {
        // Parameters are forwarded in the same order, including the Clock named dataStore and the
        // AnalyticsEvents named cache.
        super(pager, mapper, errorMessageProvider, voteBinder, voteTaskProvider, gate, memoryCache, syncManager, favoritesMonitor, dataStore, refreshUserTaskProvider, cache);
    }

    /**
     * Returns the constant without reading any state, so every call yields 3,600,000.
     */
    @Override
    public long getPreviousTime() {
        return REFRESH_INTERVAL;
    }
}
