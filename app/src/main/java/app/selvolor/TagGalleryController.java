/*
 * Wraps a TagPagingPresenter in the shared feed presenter. It passes the presenter to the base
 * constructor and also keeps it in a typed field so the tag can be set on it. getPreviousTime is
 * overridden to return one constant instead of anything derived from the injected clock.
 */
package app.selvolor;

import java.util.concurrent.TimeUnit;

import b.f.m.analytics.AnalyticsEvents;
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
import app.core.main.refresh.RefreshUserTask;
import javax.inject.Provider;
import sync.queue.SyncManager;

/**
 * Feed presenter for the tag gallery. It keeps the TagPagingPresenter under its concrete type so
 * the fragment can set the tag.
 */
public class TagGalleryController extends FeedPresenterImpl {
   /**
    * Static and final, so every instance shares the single value computed once when the class
    * loads.
    */
   public static final long refreshInterval;
   public TagPagingPresenter presenter;

   static {
      // TimeUnit converts 1 hour as 60 × 60 × 1000.
      refreshInterval = TimeUnit.HOURS.toMillis(1L);
   }

   public TagGalleryController(TagPagingPresenter pagingPresenter, ItemMapper itemMapper, ErrorMessageProvider errorMessageProvider, VoteBinder voteBinder, Provider<VoteTask> voteTaskProvider, ActionGuard actionGuard, MemoryCache<ItemPage> cache, SyncManager syncManager, FavoritesObservable favorites, Clock clock, Provider<RefreshUserTask> refreshUserProvider, AnalyticsEvents analyticsEvents) {
      super(pagingPresenter, itemMapper, errorMessageProvider, voteBinder, voteTaskProvider, actionGuard, cache, syncManager, favorites, clock, refreshUserProvider, analyticsEvents);
      // Set after super() returns, so the base class constructor cannot see this field yet.
      this.presenter = pagingPresenter;
   }

   /**
    * Always returns the fixed one-hour interval of 3,600,000 ms.
    */
   @Override
   public long getPreviousTime() {
      // The result depends on no instance state or clock reading.
      return refreshInterval;
   }
}
