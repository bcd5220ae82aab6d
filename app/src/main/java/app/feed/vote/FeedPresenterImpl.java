/*
 * Drives a paged gallery feed by listening to an observable item list and copying its changes into
 * the gallery fragment's pager adapter. It binds the shown item to the vote buttons, options menu,
 * author, date and tags. load wires the list listener, the paging controller and the favorites
 * observer, may restore a cached page, then asks for the first page. Paging state comes back
 * through pagingListener, which redraws the loading, empty or error background via updateView.
 * updateCurrent runs on resume, on a source change and when the current item's favorite state
 * changes; it requests neighbouring pages and preloads items in the scroll direction. The view is
 * cast to BaseGalleryFragment throughout, so it must be one.
 */
package app.feed.vote;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import app.core.clock.Clock;
import app.core.error.ApiException;
import app.core.error.ErrorMessageProvider;
import app.favorites.store.FavoritesObservable;
import app.gallery.model.BaseGalleryItem;
import app.gallery.model.GalleryItem;
import app.gallery.model.ItemPage;
import app.gallery.pages.BaseGalleryFragment;
import app.gallery.pages.GalleryAction;
import app.gallery.pages.GalleryPagerAdapter;
import app.gallery.pages.SelectItemClickListener;
import app.item.model.Item;
import app.item.model.ListClearedAction;
import app.item.model.ListEvents;
import app.item.model.ObservableItemList;
import app.item.model.Tag;
import app.item.model.TextItem;
import app.item.task.VoteTask;
import app.conversion.result.TimedCountResult;
import b.f.m.analytics.AnalyticsEvents;
import app.core.main.refresh.RefreshUserTask;
import sync.queue.SyncManager;
import sync.queue.model.ItemId;

import com.zalvarex.memedroid.gallery.core.views.OptionsMenuController;
import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.views.widgets.BackgroundFeedbackView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FeedPresenterImpl implements FeedPresenter {

    public final ListEvents postList = new ObservableItemList();

    public final PagingController pagingController;

    public final ItemMapper feedRepository;

    public final ErrorMessageProvider feedbackFormatter;

    public final VoteBinder binder;

    public final javax.inject.Provider<VoteTask> postRepository;

    public final ActionGuard cache;

    public final MemoryCache<ItemPage> cacheStore;

    public final SyncManager postSource;

    public final FavoritesObservable observerRegistry;

    public final Clock timeSource;

    public final javax.inject.Provider<RefreshUserTask> analyticsSink;

    public final AnalyticsEvents eventBus;

    /**
     * Not assigned in this class; every use casts it to BaseGalleryFragment.
     */
    public FeedView view;

    public boolean resumed;

    /**
     * Id of an item to select once the list has items; 0 means none, and flushPendingPosition
     * clears it after selecting.
     */
    public long pendingPosition;

    /**
     * Position seen by the previous updateCurrent, starting at -1; comparing it with the new
     * position gives the preload direction.
     */
    public int lastPosition = -1;

    /**
     * Last error from paging or from a restored page; updateView shows it only while the list is
     * empty, and it is cleared when items are appended or the source changes.
     */
    public ApiException pendingFeedback;

    /**
     * Id of the item last handled by updateCurrent, 0 when none; the favorites observer compares
     * changed ids against it and saveState stores it.
     */
    public long currentItemId;

    public boolean autoPreload = true;

    /**
     * Clock time of the last onPause, 0 when not paused or already reported by onResume.
     */
    public long pausedAt = 0;

    public FeedPresenterImpl(
            PagingController pagingController,
            ItemMapper feedRepository,
            ErrorMessageProvider feedbackFormatter,
            VoteBinder binder, javax.inject.Provider<VoteTask> postRepository,
            ActionGuard cache,
            MemoryCache<ItemPage> cacheStore, SyncManager postSource, FavoritesObservable observerRegistry,
            Clock timeSource, javax.inject.Provider<RefreshUserTask> analyticsSink, AnalyticsEvents eventBus) {

        this.pagingController = pagingController;
        this.feedRepository = feedRepository;
        this.feedbackFormatter = feedbackFormatter;
        this.binder = binder;
        this.postRepository = postRepository;
        this.cache = cache;
        this.cacheStore = cacheStore;
        this.postSource = postSource;
        this.observerRegistry = observerRegistry;
        this.timeSource = timeSource;
        this.analyticsSink = analyticsSink;
        this.eventBus = eventBus;

        // The binder reaches the view, list, analytics and event bus through host, so host must be
        // set before updateCurrent binds an item.
        binder.host = this;
    }

    @Override
    public void load(String type) {

        ListEvents.Listener listener = postListListener;
        ObservableItemList observableList = (ObservableItemList) postList;
        synchronized (observableList.listeners) {
            observableList.listeners.add(listener);
        }

        // The paging controller fills the same list the presenter listens to, and reports loading
        // and errors through pagingListener.
        pagingController.dataSource = postList;
        pagingController.listener = pagingListener;

        observerRegistry.addObserver(observerListener);

        // A null type skips the cache and calls the onEmpty hook, which does nothing here.
        if (type == null) {
            onEmpty();
        } else {
            // Maximum cache age in the clock's units; 0 or less, which is what getPreviousTime
            // returns here, restores any cached page.
            long cacheTimeStamp = getPreviousTime();
            ItemPage itemPage = cacheStore.take(type);

            if (itemPage != null) {
                long cacheElapsed = getElapsed(itemPage);
                // Example: a limit of 60000 and a page saved 90000 earlier gives elapsed 90000 >
                // 60000, so the page is not restored.
                if (cacheTimeStamp <= 0 || cacheElapsed <= cacheTimeStamp)
                    restore(itemPage);
            }
        }

        binder.resetViews();

        // requestFirstPage is also a no-op while loading, so a restore still in progress
        // suppresses it.
        if (!pagingController.endReached) {
            pagingController.requestFirstPage();
        }
    }

    /**
     * Redraws the background from the list and pendingFeedback; it does nothing while a page
     * loads, so the final redraw comes from setLoading(false) through pagingListener.
     */
    public final void updateView() {

        if (pagingController.loading)
            return;

        if (((ObservableItemList) postList).isEmpty()) {
            if (pendingFeedback != null) {
                FeedView view = this.view;
                String message = this.feedbackFormatter.describeError(pendingFeedback);

                // The error text is set only over an empty adapter, so it never covers pages
                // already shown.
                BaseGalleryFragment gff = (BaseGalleryFragment) view;
                if (gff.viewHolder != null) {
                    gff.updateNavigationButtons();

                    if (gff.adapter.isEmpty()) {
                        BackgroundFeedbackView backgroundFeedbackView = gff.viewHolder.backgroundFeedback;

                        backgroundFeedbackView.setMessage(message);
                        backgroundFeedbackView.setAsShowMessage(true);
                    }
                }
            } else {
                // No items and no error, so the view shows its empty state.
                view.showEmpty();
            }
        } else {
            // The list has items: the loading or error background is hidden if the adapter still
            // has no pages.
            BaseGalleryFragment bgf = (BaseGalleryFragment) view;

            if (bgf.viewHolder != null && bgf.adapter.isEmpty())
                bgf.viewHolder.backgroundFeedback.hideContent();
        }
    }

    @Override
    public void onDestroyView() {
        // Only the favorites observer is removed here; the list listener and the paging listener
        // stay attached.
        observerRegistry.removeObserver(observerListener);
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Hooks for subclasses: here getQuery returns null, getPreviousTime returns 0, which turns off
     * the cache age check in load, and the other hooks do nothing.
     */
    public String getQuery() {
        return null;
    }

    public void onEmpty() {
    }

    public void onOtherAction() {
    }

    public long getPreviousTime() {
        return 0;
    }

    public void onTimeElapsed(long elapsed) {
    }

    /**
     * Time since the page was saved, since saveState writes the save time into loadedCount. abs
     * keeps it non-negative if the clock went back; for example, saved at 1000 and now 4000 gives
     * 3000.
     */
    public long getElapsed(ItemPage itemPage) {
        long cacheTimeStamp = itemPage.loadedCount;
        long currentTimeStamp = timeSource.getCurrentTime();
        return Math.abs(currentTimeStamp - cacheTimeStamp);
    }

    @Override
    public void onPause() {
        resumed = false;
        pausedAt = timeSource.getCurrentTime();
    }

    @Override
    public void onResume() {
        resumed = true;
        updateCurrent();
        // Reports the paused time to onTimeElapsed once, then clears pausedAt so a later resume
        // without a pause reports nothing. Example: paused at 5000 and resumed at 8000 gives 3000.
        if (pausedAt != 0) {
            onTimeElapsed(Math.abs(timeSource.getCurrentTime() - pausedAt));
            pausedAt = 0;
        }
    }

    /**
     * Runs after every list event, so an id set before items arrive waits until the list is
     * non-empty.
     */
    public void flushPendingPosition() {
        if (pendingPosition != 0 && !((ObservableItemList) postList).isEmpty()) {
            ((BaseGalleryFragment) view).selectItemById(pendingPosition);
            pendingPosition = 0;
        }
    }

    /**
     * Rebinds everything tied to the shown page, requests neighbouring pages and preloads items
     * ahead. Without a view holder the view updates are skipped, but paging, binding and
     * preloading still run.
     */
    public final void updateCurrent() {
        GalleryItem currentItem = ((BaseGalleryFragment) view).getCurrentItem();
        BaseGalleryFragment currentFragment = (BaseGalleryFragment) view;
        int currentPosition;
        if (currentFragment.viewHolder != null) {
            int pagerPosition = currentFragment.viewHolder.pager.getCurrentItem();
            // The pager index is mapped through the fragment's positionMapper; without a view
            // holder the position is taken as 0.
            currentPosition = currentFragment.positionMapper.findNearestAdPosition(pagerPosition);
        } else {
            currentPosition = 0;
        }
        int oldPosition = lastPosition;
        // Recorded before any binding, so favorites callbacks and saveState see the new item.
        currentItemId = (currentItem == null ? 0 : currentItem.getId());
        lastPosition = currentPosition;

        // Load the next page near the end of the list, otherwise the previous one near its start
        PagingController paging = this.pagingController;
        // Example: with 25 items, position 16 gives 26 > 25 and requests the next page, while
        // position 14 gives 24 and does not. setLoading(true) also makes updateView skip until the
        // page arrives.
        if (currentPosition + 10 > ((ObservableItemList) paging.dataSource).size()
                && paging.allowForward && !paging.loading) {
            paging.setLoading(true);
            paging.requestNextPage();
        } else if (currentPosition - paging.prefetchDistance < 0 && paging.allowBackward && !paging.loading) {
            paging.setLoading(true);
            paging.requestPage();
        }

        // No current item, so the item views are reset and neither the menu nor the vote state is
        // touched.
        if (currentItem == null) {
            binder.resetViews();
        } else if (currentItem.isNsfw()) {
            VoteBinder viewBinder = this.binder;
            FeedView feedView = viewBinder.host.view;

            BaseGalleryFragment bgf = (BaseGalleryFragment) feedView;

            // The first time an item is current it is marked selected, so the tracking below runs
            // once per item.
            if (!currentItem.isSelected()) {
                currentItem.setSelected(true);

                FeedPresenterImpl host = viewBinder.host;

                // The matching list item is marked hidden, a RefreshUserTask runs on its
                // backgroundExecutor with the id, and a view event is logged whose timestamp field
                // holds the id and whose count is 2 for a TextItem, otherwise 1.
                Item localItem = ((ObservableItemList) host.postList).findItem(currentItem.getId());
                if (localItem != null) {
                    localItem.setHidden(true);

                    RefreshUserTask task = host.analyticsSink.get();
                    task.lastValue = localItem.getId();
                    task.backgroundExecutor.execute(task);

                    int imageType = (localItem instanceof TextItem) ? 2 : 1;
                    TimedCountResult event = new TimedCountResult();
                    event.timestamp = localItem.getId();
                    event.count = imageType;
                    host.eventBus.logViewItem(event);
                }
            }

            // The author name and avatar url reach the options menu controller only while the view
            // holder exists.
            GalleryItem.AuthorInfo authorInfo = currentItem.getAuthor();
            if (authorInfo != null) {
                BaseGalleryItem.Author localAuthorInfo = (BaseGalleryItem.Author) authorInfo;
                if (bgf.viewHolder != null) {
                    OptionsMenuController authorController = bgf.viewHolder.optionsMenuController;
                    authorController.viewHolder.labelAuthorUsername.setText(localAuthorInfo.name);
                    authorController.avatarUrl = localAuthorInfo.avatarUrl;
                }
            }

            // A timestamp of 0 or less leaves the date label empty instead of showing a relative
            // time.
            Date date = currentItem.getTimestamp() > 0 ? new Date(currentItem.getTimestamp()) : null;

            if (bgf.viewHolder != null) {
                OptionsMenuController dateController = bgf.viewHolder.optionsMenuController;
                TextView labelDate = dateController.viewHolder.labelDate;
                labelDate.setText(date != null ? dateController.analytics.formatTimeAgo(date.getTime()) : "");
            }

            // Tags come from getComments; the container is rebuilt on each call, hidden when there
            // are none, and scrolled back to its start.
            List<Tag> tags = currentItem.getComments();

            if (bgf.viewHolder != null) {
                OptionsMenuController tagsController = bgf.viewHolder.optionsMenuController;
                tagsController.viewHolder.containerTags.removeAllViews();
                tagsController.viewHolder.scrollTags.setVisibility(tags.isEmpty() ? View.GONE : View.VISIBLE);
                for (Tag tag : tags) {
                    View tagView = LayoutInflater.from(tagsController.viewHolder.root.getContext())
                            .inflate(R.layout.tag_gallery, tagsController.viewHolder.containerTags, false);
                    TextView tagLabel = (TextView) tagView.findViewById(android.R.id.text1);
                    tagView.setOnClickListener(new SelectItemClickListener(tagsController, tag));
                    tagLabel.setText("#" + tag.getName());
                    tagsController.viewHolder.containerTags.addView(tagView);
                }
                tagsController.viewHolder.scrollTags.scrollTo(0, 0);
            }

            viewBinder.bind(currentItem, feedView);

            // Vote buttons show only for an item that is fully loaded and not yet voted: ordinal 1
            // shows upvote alone, ordinal 2 downvote alone, and any other ordinal both. A lone
            // button fades in.
            if (currentItem.isFullyLoaded() && !currentItem.isVoted()) {
                switch (currentItem.getVoteState().ordinal()) {
                    case 1:

                        if (bgf.viewHolder != null) {
                            View button = bgf.viewHolder.upvoteButton;
                            button.setVisibility(View.VISIBLE);
                            button.startAnimation(AnimationUtils.loadAnimation(bgf.viewHolder.context, R.anim.partial_fade_in));
                        }
                        bgf.setDownvoteVisible(false);
                        break;

                    case 2:

                        if (bgf.viewHolder != null) {
                            View button = bgf.viewHolder.downvoteButton;
                            button.setVisibility(View.VISIBLE);
                            button.startAnimation(AnimationUtils.loadAnimation(bgf.viewHolder.context, R.anim.partial_fade_in));
                        }
                        bgf.setUpvoteVisible(false);

                        break;

                    default:

                        bgf.setUpvoteVisible(true);
                        bgf.setDownvoteVisible(true);
                        break;
                }
            } else {
                bgf.setUpvoteVisible(false);
                bgf.setDownvoteVisible(false);
            }

            FeedView feedView2 = viewBinder.host.view;

            // Menu rules: add and remove favorite are exclusive and both need a fully loaded item,
            // download and share also need full load, report always shows, and the uploader
            // profile needs an author. contentAvailable is true once the preview or the full item
            // has loaded.
            boolean favorite = viewBinder.config.isStored(currentItem.getId());
            boolean disabled = currentItem.isFullyLoaded();
            boolean addFavoritesEnabled = currentItem.isPreviewLoaded() || disabled;
            boolean add = currentItem.isFullyLoaded() && !favorite;
            boolean remove = currentItem.isFullyLoaded() && favorite;
            boolean hasAuthor = currentItem.hasAuthor();

            BaseGalleryFragment galleryFragment = (BaseGalleryFragment) feedView2;

            galleryFragment.fullyLoaded = disabled;
            galleryFragment.contentAvailable = addFavoritesEnabled;
            if (galleryFragment.viewHolder != null) {
                OptionsMenuController options = galleryFragment.viewHolder.optionsMenuController;
                options.ready = false;
                options.setEnabled(true);
                options.setActionVisible(GalleryAction.UPLOADERS_PROFILE, hasAuthor);
                options.setActionVisible(GalleryAction.ADD_FAVORITE, add);
                options.setActionVisible(GalleryAction.REMOVE_FAVORITE, remove);
                options.setActionVisible(GalleryAction.DOWNLOAD, disabled);
                options.setActionVisible(GalleryAction.SHARE, disabled);
                options.setActionVisible(GalleryAction.REPORT, true);
                galleryFragment.updateOptionsMenu();
                galleryFragment.updateActionBar();
            }
        } else {
            VoteBinder viewBinder = this.binder;
            FeedView feedView = viewBinder.host.view;

            viewBinder.bind(currentItem, feedView);

            BaseGalleryFragment bgf = (BaseGalleryFragment) feedView;

            bgf.setUpvoteVisible(false);
            bgf.setDownvoteVisible(false);
            bgf.showOptionsMenu();
        }

        // Preloads a window of 10 positions in the scroll direction, going backwards only when the
        // position is above 0 and below the last one. Examples: last 20 and now 12 gives 2..11;
        // last 5 and now 12 gives 12..21; the first call, with last -1 and now 0, gives 0..9.
        if (autoPreload) {
            int offset = currentPosition > 0 && currentPosition - oldPosition < 0 ? -10 : 10;

            int previousMid = currentPosition + offset;
            int leftLimit = Math.min(currentPosition, previousMid);
            int rightLimit = Math.max(currentPosition, previousMid);
            int start = leftLimit < 0 ? 0 : leftLimit;

            GalleryPagerAdapter adapter = ((BaseGalleryFragment) this.view).adapter;

            List<GalleryItem> toLoad = new ArrayList<>();

            // The loop also stops at the adapter's last item, and items already hidden are not
            // collected.
            for (int i = start; i < rightLimit && i <= adapter.items.size() - 1; i++) {
                if (!adapter.items.get(i).isHidden())
                    toLoad.add(adapter.items.get(i));
                // Too few items left worth preloading: skip preloading altogether
                if (((rightLimit - i - 1) + toLoad.size()) < 5) {
                    // The return ends updateCurrent before anything is preloaded. Example: for the
                    // window 12..21 with every item hidden, it returns at i = 17, where 4 slots
                    // remain and 0 are collected.
                    return;
                }
            }

            // Each preloaded item is marked hidden, which keeps it out of later windows.
            for (GalleryItem g : toLoad) {
                adapter.renderer.preload(g);
                g.setHidden(true);
            }
        }
    }

    /**
     * True when entityId equals the fragment's current item id; false when there is no current
     * item.
     */
    public static boolean isCurrentItem(FeedPresenterImpl presenter, long entityId) {
        GalleryItem currentItem = ((BaseGalleryFragment) presenter.view).getCurrentItem();
        return currentItem != null && entityId == currentItem.getId();
    }

    /**
     * The adapter's pages changed without a list event (the rate-app page was dismissed): redraw
     * the state and rebind the page shown, as a source change does.
     */
    public void onContentChanged() {
        updateView();
        updateCurrent();
    }

    /**
     * Static route to updateView, used by pagingListener.
     */
    public static void refresh(final FeedPresenterImpl presenter) {
        presenter.updateView();
    }

    /**
     * Replaces the list with a cached page and reselects its item; view must be set, since the
     * last step selects through it.
     */
    public void restore(ItemPage itemPage) {
        // The saved error comes back with the page, so an empty restored page can still show it.
        pendingFeedback = itemPage.session;

        List<Item> entities = itemPage.items;
        if (entities != null) {
            PagingController paging = pagingController;
            // Loading is raised before the list is cleared and refilled, so updateView stays quiet
            // during the swap and requestFirstPage returns early while loading is still set.
            paging.setLoading(true);

            ObservableItemList items = (ObservableItemList) paging.dataSource;
            // The cleared action is sent only when there was something to clear.
            if (!items.isEmpty()) {
                items.items.clear();
                items.notifyListeners(new ListClearedAction(items));
            }

            paging.applyResult(new PagingController.PageRequest(entities, false), 1);
        }

        // The page's timestamp field is used as the id of the item to select; when it is 0, the id
        // at index pageNumber is used if that index is in range.
        long currentPosition = itemPage.timestamp;

        if (currentPosition == 0 && itemPage.pageNumber >= 0
                && ((ObservableItemList) postList).size() > itemPage.pageNumber) {
            Item entity = ((ObservableItemList) postList).items.get(itemPage.pageNumber);
            currentPosition = entity.getId();
        }

        ((BaseGalleryFragment) view).selectItemById(currentPosition);
    }

    /**
     * Saves the list under cacheKey and returns the store's key, or null when only an error
     * exists; NullStore also returns null.
     */
    public String saveState(String cacheKey) {
        if (((ObservableItemList) postList).isEmpty() && pendingFeedback != null) {
            return null;
        } else {
            // The items are copied into a new list, so later changes to postList do not alter the
            // saved page.
            ItemPage itemPage = new ItemPage(new ArrayList<>(((ObservableItemList) postList).items),
                    currentItemId,
                    lastPosition,
                    pendingFeedback);

            long timeStamp = timeSource.getCurrentTime();
            // getElapsed later subtracts this save time from the current time.
            itemPage.loadedCount = timeStamp;
            return cacheStore.put(itemPage, cacheKey);
        }
    }


    /*

    * Paging Listener

    * */

    public PagingController.PagingListener pagingListener = new PagingController.PagingListener() {
        // Shows the loading background only when loading starts over an empty adapter; updateView
        // runs either way but does nothing until loading is false.
        @Override
        public void setLoading(boolean loading) {
            FeedPresenterImpl host = FeedPresenterImpl.this;

            BaseGalleryFragment bgf = (BaseGalleryFragment) host.view;
            if (bgf.viewHolder != null) {
                if (loading) {
                    if (bgf.adapter.isEmpty())
                        bgf.viewHolder.backgroundFeedback.showLoading();
                }
            }

            refresh(host);
        }

        // Stores the error for updateView, which shows it only if the list is still empty.
        @Override
        public void onFeedbackReceived(ApiException feedback) {
            FeedPresenterImpl host = FeedPresenterImpl.this;
            host.pendingFeedback = feedback;
            host.updateView();
        }
    };


    public FavoritesObservable.FavoritesObserver observerListener = new FavoritesObservable.FavoritesObserver() {
        // Rebinds the current item when its id is among the added favorites, so the add and remove
        // actions switch.
        @Override
        public void onItemsAdded(List<ItemId> items) {
            long currentId = FeedPresenterImpl.this.currentItemId;
            boolean found = false;

            for (ItemId i : items) {
                if (i.itemId == currentId) {
                    found = true;
                    break;
                }
            }

            if (found)
                FeedPresenterImpl.this.updateCurrent();
        }

        // Same for removals; contains compares the boxed currentItemId with the Long ids.
        @Override
        public void onItemsRemoved(List<Long> entityIds) {
            long currentId = FeedPresenterImpl.this.currentItemId;
            if (entityIds.contains(currentId)) {
                FeedPresenterImpl.this.updateCurrent();
            }
        }
    };

    public ListEvents.Listener postListListener = new ListEvents.Listener() {
        // Items went to the front of the list: the first count items are mapped and put ahead of
        // the adapter's pages, and the pager moves forward by the same count so the same page
        // stays shown. Example: showing index 3 with 5 new items moves to index 8.
        @Override
        public void onItemAdded(ObservableItemList items, int count) {
            List<Item> entities = items.items.subList(0, count);
            List<GalleryItem> entities2 = feedRepository.toModels(entities);

            BaseGalleryFragment bgf = (BaseGalleryFragment) view;

            // Without a view holder the adapter is not updated here.
            if (bgf.viewHolder != null) {
                int currentItem = bgf.viewHolder.pager.getCurrentItem();
                int offset = currentItem + entities2.size();

                // The page listener is removed during the adapter swap and re-added before the
                // jump to the kept page.
                bgf.viewHolder.pager.removeOnPageChangeListener(bgf.pageChangeListener);

                bgf.viewHolder.pager.setAdapter(null);

                GalleryPagerAdapter bgpa = bgf.adapter;
                // Inserting in reverse at index 0 keeps the new items in list order.
                for (int i = entities2.size() - 1; i >= 0; i--) {
                    bgpa.items.add(0, entities2.get(i));
                }
                bgpa.notifyDataSetChanged();
                bgf.viewHolder.pager.setAdapter(bgf.adapter);

                bgf.viewHolder.pager.addOnPageChangeListener(bgf.pageChangeListener);
                bgf.viewHolder.pager.setCurrentItem(offset, false);
            }
            flushPendingPosition();
            updateView();
        }

        // The last totalItemCount items of the list are mapped and appended to the adapter; unlike
        // onItemAdded, this also runs without a view holder, and any stored error is dropped.
        @Override
        public void onItemRemoved(ObservableItemList postList, int totalItemCount) {
            pendingFeedback = null;

            List<Item> posts = postList.items;
            List<Item> entities = posts.subList(posts.size() - totalItemCount, posts.size());
            List<GalleryItem> entities2 = feedRepository.toModels(entities);

            BaseGalleryFragment bgf = (BaseGalleryFragment) view;
            bgf.adapter.items.addAll(entities2);
            bgf.adapter.notifyDataSetChanged();
            if (bgf.viewHolder != null) {
                bgf.viewHolder.backgroundFeedback.hideContent();
                bgf.onItemsAppended();
            }

            flushPendingPosition();
            updateView();
        }

        // The list was replaced: the adapter is refilled with every item and the pager's adapter
        // is reset so its pages are rebuilt, then the pending item is selected and the current
        // item rebound.
        @Override
        public void onSourceChanged(ListEvents itemList) {
            pendingFeedback = null;

            List<Item> entities = ((ObservableItemList) postList).items;
            List<GalleryItem> entities2 = feedRepository.toModels(entities);

            BaseGalleryFragment fragment = (BaseGalleryFragment) view;
            fragment.adapter.items.clear();
            fragment.adapter.items.addAll(entities2);
            fragment.adapter.notifyDataSetChanged();

            if (fragment.viewHolder != null) {
                fragment.viewHolder.pager.setAdapter(null);
                fragment.viewHolder.pager.setAdapter(fragment.adapter);
            }
            flushPendingPosition();
            updateView();
            updateCurrent();
        }
    };

}
