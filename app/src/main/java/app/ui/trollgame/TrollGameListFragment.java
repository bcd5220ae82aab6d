/*
 * Feed presenter bound to one fixed query key: load, getQuery and saveState all use the same
 * constant, whatever folder is passed in. load registers a change listener on the ListenerRegistry
 * and onDestroyView removes it; a change that arrives while not resumed is kept in pendingRefresh
 * and applied by onResume as a paging reset. On restore and on each elapsed-time tick,
 * CleanupPolicy picks a mode for that time: mode 1 drops the cached page so the feed reloads, mode
 * 2 re-shows the auto-hide view.
 */
package app.ui.trollgame;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import app.core.clock.Clock;
import app.core.error.ErrorMessageProvider;
import b.f.m.analytics.AnalyticsEvents;
import sync.queue.SyncManager;
import app.favorites.store.FavoritesObservable;
import app.core.main.refresh.RefreshUserTask;
import app.cleanup.CleanupPolicy;
import app.feed.vote.ActionGuard;
import app.feed.vote.FeedPresenterImpl;
import app.feed.vote.ItemMapper;
import app.feed.vote.MemoryCache;
import app.feed.vote.VoteBinder;
import app.gallery.model.ItemPage;
import app.item.task.VoteTask;
import app.gallery.pages.AutoHideController;
import app.gallery.pages.BaseGalleryFragment;
import app.ui.listeners.ListenerRegistry;
import javax.inject.Provider;
import app.util.IdEncoder;

import java.util.concurrent.TimeUnit;

public class TrollGameListFragment extends FeedPresenterImpl {
    static {
        TimeUnit.HOURS.toMillis(1L);
    }

    /**
     * With ListenerRegistryImpl, whose ArrayList keeps duplicates, each load adds the listener
     * again while each onDestroyView removes one entry.
     */
    public final ListenerRegistry registry;
    public final CleanupPolicy trollfaceAnimator;
    public boolean pendingRefresh;
    public ListenerRegistry.Listener listener = new ListenerRegistry.Listener() {
        @Override
        public void onChanged() {
            // The flag is set first and cleared only when the presenter is resumed, in which case
            // the reset happens now; otherwise onResume performs it later.
            TrollGameListFragment.this.pendingRefresh = true;
            if (true && TrollGameListFragment.this.resumed) {
                TrollGameListFragment.this.pendingRefresh = false;
                TrollGameListFragment.this.pagingController.reset();
            }
        }
    };

    public TrollGameListFragment(TrollGamePresenter presenter, ItemMapper idFinder, ErrorMessageProvider thumbnailCache, VoteBinder binder, Provider<VoteTask> voteTaskProvider, ActionGuard feedLoader, MemoryCache<ItemPage> feedSource, SyncManager searchBar, FavoritesObservable favorites, Clock dataStore, Provider<RefreshUserTask> refreshUserTaskProvider, ListenerRegistry fetchClient, AnalyticsEvents cache, CleanupPolicy trollfaceAnimator) {
        super(presenter, idFinder, thumbnailCache, binder, voteTaskProvider, feedLoader, feedSource, searchBar, favorites, dataStore, refreshUserTaskProvider, cache);
        this.registry = fetchClient;
        this.trollfaceAnimator = trollfaceAnimator;
    }

    @Override
    public void load(String folder) {
        super.load("mgs_YezRzj1tzW07KakWYSQW");
        this.registry.addListener(this.listener);
    }

    @Override
    public void onTimeElapsed(long now) {
        // Paging restarts only when mode 1 removed the cached page, so the next fetch is fresh.
        if (tryShowTrollface(now)) {
            this.pagingController.reset();
        }
    }

    @Override
    public void restore(ItemPage page) {
        // When the cached page was just removed, restoring it is skipped and the feed loads anew;
        // otherwise the saved page is restored as usual.
        if (!tryShowTrollface(getElapsed(page))) {
            super.restore(page);
        }
    }

    /**
     * Returns true only for ordinal 1, after removing the cached page; ordinal 2 animates the
     * auto-hide view but returns false so callers continue normally.
     */
    public final boolean tryShowTrollface(long now) {
        switch (IdEncoder.ordinal(this.trollfaceAnimator.cleanupModeFor(now))) {
            case 1:
                this.cacheStore.remove("mgs_YezRzj1tzW07KakWYSQW");
                return true;
            case 2:
                // slide the auto-hide view in (or fade it if already shown), then schedule hiding again
                AutoHideController autoHide = ((BaseGalleryFragment) this.view).viewHolder.autoHide;
                View autoHideView = autoHide.viewRef.get();
                // When viewRef yields no view, the animation and rescheduling are both skipped.
                if (autoHideView != null) {
                    // The pending hide is cancelled before animating and reposted at the end, so
                    // the view stays visible for a full DELAY_MILLIS after each show.
                    autoHideView.removeCallbacks(autoHide.hideRunnable);
                    if (autoHideView.getVisibility() != View.VISIBLE) {
                        autoHideView.setVisibility(View.VISIBLE);
                        // Slides up from one own height below its place (Y from 1.0 to 0.0 of its
                        // height) over 300 ms.
                        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
                        animation.setDuration(300L);
                        autoHideView.startAnimation(animation);
                    } else {
                        AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
                        animation.setDuration(400L);
                        animation.setInterpolator(new DecelerateInterpolator(1.0F));
                        autoHideView.startAnimation(animation);
                    }
                    autoHideView.postDelayed(autoHide.hideRunnable, AutoHideController.DELAY_MILLIS);
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.registry.removeListener(this.listener);
        saveState("mgs_YezRzj1tzW07KakWYSQW");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.pendingRefresh && this.resumed) {
            this.pendingRefresh = false;
            this.pagingController.reset();
        }
    }

    @Override
    public String getQuery() {
        return "mgs_YezRzj1tzW07KakWYSQW";
    }
}
