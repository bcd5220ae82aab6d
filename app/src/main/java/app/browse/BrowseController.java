/*
 * Gallery controller for browsing a fixed list of item ids. It passes every collaborator unchanged
 * to FeedPresenterImpl. It also keeps the PagingPresenter under its concrete type, so the fragment
 * can set the id list and the starting id on it directly.
 */
package app.browse;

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

public class BrowseController extends FeedPresenterImpl {
   /**
    * Same object as the paging presenter given to super, held under its concrete type.
    */
   public PagingPresenter presenter;

   public BrowseController(PagingPresenter pagingPresenter, ItemMapper itemMapper, ErrorMessageProvider errorMessageProvider, VoteBinder voteBinder, Provider<VoteTask> voteTaskProvider, ActionGuard actionGuard, MemoryCache<ItemPage> cache, SyncManager syncManager, FavoritesObservable favorites, Clock clock, Provider<RefreshUserTask> refreshUserProvider, AnalyticsEvents analyticsEvents) {
      super(pagingPresenter, itemMapper, errorMessageProvider, voteBinder, voteTaskProvider, actionGuard, cache, syncManager, favorites, clock, refreshUserProvider, analyticsEvents);
      // Kept typed so BrowseFragment can write ids and currentId without a cast.
      this.presenter = pagingPresenter;
   }
}
