/*
 * Feed presenter for a profile. It passes every dependency to FeedPresenterImpl unchanged. It also
 * keeps the ProfileItemsLoader in a field of its own type, so ProfileFragment can set the loader's
 * offset and user id after construction.
 */
package app.profile.ui;

import app.core.main.refresh.RefreshUserTask;
import b.f.m.analytics.AnalyticsEvents;
import app.core.error.ErrorMessageProvider;
import app.core.clock.Clock;
import app.feed.vote.ActionGuard;
import app.feed.vote.FeedPresenterImpl;
import app.feed.vote.ItemMapper;
import app.feed.vote.MemoryCache;
import app.feed.vote.VoteBinder;
import app.gallery.model.ItemPage;
import app.item.task.VoteTask;
import sync.queue.SyncManager;
import app.favorites.store.FavoritesObservable;

public class ProfilePresenter extends FeedPresenterImpl {
    public ProfileItemsLoader itemsLoader;

    public ProfilePresenter(ProfileItemsLoader itemsLoader, ItemMapper itemMapper,
                            ErrorMessageProvider thumbnailCache, VoteBinder voteBinder,
                            javax.inject.Provider<VoteTask> voteTaskProvider, ActionGuard feedLoader,
                            MemoryCache<ItemPage> feedSource, SyncManager searchBar,
                            FavoritesObservable favoritesObservable, Clock dataStore,
                            javax.inject.Provider<RefreshUserTask> refreshProvider,
                            AnalyticsEvents appCache) {
        // The loader goes to super as the paging controller and is then stored again here. Both
        // references point to the same object.
        super(itemsLoader, itemMapper, thumbnailCache, voteBinder, voteTaskProvider, feedLoader,
                feedSource, searchBar, favoritesObservable, dataStore, refreshProvider, appCache);
        this.itemsLoader = itemsLoader;
    }
}
