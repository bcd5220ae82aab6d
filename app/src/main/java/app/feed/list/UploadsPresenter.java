/*
 * Feed presenter for an uploads gallery. It passes all its collaborators to FeedPresenterImpl and
 * keeps its own reference to the paging mediator under its concrete PagedListPresenter type.
 */
package app.feed.list;

import b.f.m.analytics.AnalyticsEvents;
import app.core.error.ErrorMessageProvider;
import app.feed.vote.ActionGuard;
import app.feed.vote.FeedPresenterImpl;
import app.feed.vote.ItemMapper;
import app.feed.vote.MemoryCache;
import app.feed.vote.VoteBinder;
import app.favorites.store.FavoritesObservable;
import app.core.clock.Clock;
import app.gallery.model.ItemPage;
import app.item.task.VoteTask;
import app.core.main.refresh.RefreshUserTask;

import javax.inject.Provider;

import sync.queue.SyncManager;

public class UploadsPresenter extends FeedPresenterImpl {
  public PagedListPresenter listPresenter;

  public UploadsPresenter(
      PagedListPresenter pagingMediator,
      ItemMapper uploadPageMapper,
      ErrorMessageProvider errorMapper,
      VoteBinder voteBinder,
      Provider<VoteTask> voteTaskProvider,
      ActionGuard guard,
      MemoryCache<ItemPage> cached,
      SyncManager searchQueus,
      FavoritesObservable favorites,
      Clock clock,
      Provider<RefreshUserTask> refreshUserTaskProvider,
      AnalyticsEvents analytics) {
    super(
        pagingMediator,
        uploadPageMapper,
        errorMapper,
        voteBinder,
        voteTaskProvider,
        guard,
        cached,
        searchQueus,
        favorites,
        clock,
        refreshUserTaskProvider,
        analytics);
    // This is the same object passed to super as the first argument. It is kept typed as
    // PagedListPresenter so query and cacheKey stay reachable.
    listPresenter = pagingMediator;
  }
}
