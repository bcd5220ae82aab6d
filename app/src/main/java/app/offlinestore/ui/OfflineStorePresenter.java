/*
 * Feed presenter for the offline store. It watches OfflineEvents from load until onDestroy. On a
 * count change or a refresh it resets the paging controller at once if the screen is resumed.
 * Otherwise it sets pendingRefresh, and onResume acts on that flag. On pause it saves the current
 * item's id to OfflineStorePrefs. onEmpty reads that id back into pendingPosition, so the feed
 * reopens where it was left.
 */
package app.offlinestore.ui;

import b.f.m.analytics.AnalyticsEvents;
import app.core.error.ApiException;
import app.core.error.ErrorMessageProvider;
import app.core.clock.Clock;
import app.feed.vote.ActionGuard;
import app.feed.vote.FeedPresenterImpl;
import app.feed.vote.ItemMapper;
import app.feed.vote.NullStore;
import app.feed.vote.VoteBinder;
import app.gallery.model.GalleryItem;
import app.gallery.model.ItemPage;
import app.gallery.pages.BaseGalleryFragment;
import b.f.m.b0.sync.SyncMode;
import app.offline.events.OfflineEvents;
import sync.queue.SyncManager;
import app.favorites.store.FavoritesObservable;

public class OfflineStorePresenter extends FeedPresenterImpl {
    public final OfflineEvents store;
    public final OfflineStorePrefs prefs;

    public boolean pendingRefresh;

    public OfflineStoreView host;

    public OfflineStorePresenter(OfflinePagingController offlineController, ItemMapper itemMapper,
                                 ErrorMessageProvider thumbnailCache, VoteBinder voteBinder,
                                 javax.inject.Provider voteTaskProvider, ActionGuard feedLoader,
                                 SyncManager searchBar, FavoritesObservable favoritesObservable,
                                 Clock dataStore, javax.inject.Provider refreshProvider,
                                 OfflineEvents store, OfflineStorePrefs prefs,
                                 AnalyticsEvents cache) {
        // Where ProfilePresenter passes a shared MemoryCache of pages, this passes a new
        // NullStore. autoPreload is switched off below.
        super(offlineController, itemMapper, thumbnailCache, voteBinder, voteTaskProvider, feedLoader,
                new NullStore<ItemPage>(), searchBar, favoritesObservable, dataStore, refreshProvider, cache);

        this.store = store;
        this.prefs = prefs;
        autoPreload = false;
    }

    @Override
    public void load(String storeName) {
        super.load(storeName);
        // Registered after the base load has run. It is removed only in onDestroy.
        this.store.addObserver(storeListener);
    }

    public OfflineEvents.Observer storeListener = new OfflineEvents.Observer() {

        @Override
        public void onStorageChanged() {

        }

        @Override
        public void onPolicyChanged(SyncMode policy) {

        }

        @Override
        public void onFinished() {

        }

        @Override
        public void onError(ApiException error) {

        }

        @Override
        public void onCountChanged(int itemCount) {
            // While paused, the reset is deferred. Any number of events arriving during that time
            // leads to a single reset in onResume.
            if (resumed) {
                pagingController.reset();
            } else {
                pendingRefresh = true;
            }
        }

        @Override
        public void onRefreshed() {
            if (resumed) {
                pagingController.reset();
            } else {
                pendingRefresh = true;
            }
        }
    };

    @Override
    public void onEmpty() {
        // Reopen at the item that was current when the screen was last paused
        OfflineStorePrefs prefs = this.prefs;
        // lastPosition stays at -1 until the first read or the first pause. After that it holds a
        // value of 0 or more, so later calls skip SharedPreferences. A missing key reads as 0.
        if (prefs.lastPosition < 0L) {
            prefs.lastPosition = prefs.preferences.getLong("oslp_jUjnYhTveDFefrtBuDg=s", 0L);
        }
        long lastPosition = prefs.lastPosition;
        // Zero means no usable item, either because nothing was stored or because a negative id
        // was clamped in onPause. In that case pendingPosition is left unchanged. Example: a
        // stored 42 sets pendingPosition to 42, while a stored 0 does nothing.
        if (lastPosition > 0) {
            this.pendingPosition = lastPosition;
        }
    }

    @Override
    public void onDestroy() {
        store.removeObserver(storeListener);
    }

    @Override
    public void onPause() {
        // super.onPause is not called. The resumed flag and the pause time are set here directly.
        resumed = false;
        pausedAt = timeSource.getCurrentTime();
        // The view is cast to BaseGalleryFragment. If it has no current item, the saved position
        // keeps its previous value.
        GalleryItem item = ((BaseGalleryFragment) view).getCurrentItem();
        if (item != null) {
            OfflineStorePrefs prefs = this.prefs;
            long lastPosition = item.getId();
            // Negative ids are saved as 0, which onEmpty treats as no position. For example, id -5
            // is saved as 0 and id 42 is saved as 42.
            if (lastPosition < 0) {
                lastPosition = 0;
            }
            prefs.lastPosition = lastPosition;
            // The in-memory copy is updated first, so a later onEmpty uses it instead of reading
            // the preferences again.
            app.util.ListUtils.storeLong(prefs.preferences, "oslp_jUjnYhTveDFefrtBuDg=s", lastPosition);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared after the reset, so a later resume with no new store events does not
        // reset again.
        if (pendingRefresh) {
            pagingController.reset();
            pendingRefresh = false;
        }
    }
}
