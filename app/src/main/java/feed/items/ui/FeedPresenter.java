/*
 * Drives the moderation voting screen through a queue of gallery items whose front item is the one
 * shown. LoadItemsTask fills the queue page by page on its background executor and reports through
 * itemsCallback, which appends new items and redraws via updateView. Each vote removes its item,
 * redraws, may ask for the next page, and sends a VoteTask. The view is cast to ModerationFragment
 * throughout, so attachView with such a fragment must come before initialize or any other call.
 * The loading flag stops a second page request while one is pending.
 */
package feed.items.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.core.error.ApiException;
import app.settings2.FlagStore;
import app.feed.vote.ItemMapper;
import app.gallery.model.GalleryItem;
import app.item.task.ItemList;
import app.core.error.ErrorMessageProvider;
import report.ReportFragment;
import app.moderation.fragment.ModerationFragment;
import feed.vote.task.FeedService;
import feed.vote.task.LoadItemsTask;
import feed.vote.task.VoteTask;
import app.util.callback.Callback2;
import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.views.widgets.BackgroundFeedbackView;

import java.util.ArrayList;
import java.util.List;

public class FeedPresenter implements ItemsPresenter {
    /**
     * After a vote, the next page is requested once five or fewer items remain and the end has not
     * been reached. With 6 items, one vote leaves 5, and 5 - 5 = 0 triggers the load.
     */
    private static final int FEED_TRIGGER_LOAD = 5;
    /**
     * Any page shorter than this sets reachedEnd, which stops further loads after votes.
     */
    private static final int FEED_PAGE_SIZE = 40;
    /**
     * updateView preloads queue positions from 1 up to, but not including, this bound, so at most
     * two items behind the one shown.
     */
    private static final int FEED_PRELOAD_SIZE = 3;

    public final LoadItemsTask loader;
    public final ItemMapper repository;
    public final FlagStore connectivity;
    public final List<GalleryItem> items = new ArrayList<>();
    public final ErrorMessageProvider errorFormatter;
    public FeedView view;
    public final javax.inject.Provider<VoteTask> voteTaskProvider;
    /**
     * Set from loadNextPage until a load callback runs. While it is set, loadNextPage and retry do
     * nothing.
     */
    public boolean loading;
    public boolean reachedEnd;

    /**
     * Both paths clear the loading flag first and end in updateView.
     */
    public Callback2<ItemList, ApiException> itemsCallback = new Callback2<ItemList, ApiException>() {
        @Override
        public void onSuccess(ItemList itemList) {
            FeedPresenter.this.setLoadingStatus(false);
            // A page shorter than requested means there is nothing more to load
            FeedPresenter.this.reachedEnd = itemList.size() < FEED_PAGE_SIZE;
            FeedPresenter.this.loadError = null;

            // Items already in the queue, as judged by contains, are skipped, so a repeated page
            // adds no duplicates. New items go to the back, which keeps the shown item at the
            // front.
            final List<GalleryItem> models = FeedPresenter.this.repository.toModels(itemList);
            for (GalleryItem item : models) {
                if (!FeedPresenter.this.items.contains(item)) {
                    FeedPresenter.this.items.add(item);
                }
            }

            FeedPresenter.this.updateView();
        }

        @Override
        public void onError(ApiException error) {
            FeedPresenter.this.setLoadingStatus(false);
            // Loaded items are kept. updateView shows this error only when the queue is empty.
            FeedPresenter.this.loadError = error;
            FeedPresenter.this.updateView();
        }
    };

    /**
     * Result of an upvote or downvote, shown as feedback text only while the fragment's views
     * exist.
     */
    public Callback2<Long, ApiException> voteCallback = new Callback2<Long, ApiException>() {
        @Override
        public void onSuccess(Long itemId) {
            ModerationFragment.ModerationViews viewHolder = ((ModerationFragment) FeedPresenter.this.view).views;
            if (viewHolder != null) {
                viewHolder.feedbackController.showResource(R.string.vote_sent);
            }
        }

        @Override
        public void onError(ApiException error) {
            String errorMessage = FeedPresenter.this.errorFormatter.describeError(error);
            ModerationFragment.ModerationViews viewHolder = ((ModerationFragment) FeedPresenter.this.view).views;
            if (viewHolder != null) {
                viewHolder.feedbackController.showText(errorMessage);
            }
        }
    };

    public Callback2<Long, ApiException> skipCallback = new Callback2<Long, ApiException>() {
        @Override
        public void onSuccess(Long itemId) {
        }

        @Override
        public void onError(ApiException error) {
        }
    };
    /**
     * Last page-load failure, cleared by the next successful load.
     */
    public ApiException loadError;

    public FeedPresenter(LoadItemsTask loader, javax.inject.Provider<VoteTask> voteTaskProvider, ItemMapper repository, FlagStore connectivity, ErrorMessageProvider errorFormatter) {
        this.loader = loader;
        this.voteTaskProvider = voteTaskProvider;
        this.repository = repository;
        this.connectivity = connectivity;
        this.errorFormatter = errorFormatter;
    }

    /**
     * Goes through loadNextPage, so a retry while a load is pending is ignored.
     */
    @Override
    public void retry() {
        this.loadNextPage();
    }

    @Override
    public void attachView(FeedView feedView) {
        this.view = feedView;
    }

    /**
     * Reports the front item. Nothing happens when the queue is empty or when a dialog with the
     * same tag is already in the fragment manager, so repeated taps open only one dialog.
     */
    @Override
    public void showReportDialog() {
		if (this.items.isEmpty()) {
			return;
		}

		GalleryItem currentItem = this.items.get(0);
		long itemId = currentItem.getId();
		Fragment fragment = (ModerationFragment) this.view;
		if (fragment.getFragmentManager().findFragmentByTag("Ki9:lfBj5hfbUdmn2Xf") == null) {
			FragmentManager fragmentManager = fragment.getFragmentManager();
			ReportFragment reportFragment = new ReportFragment();
			Bundle arguments = new Bundle();
			arguments.putLong("IkYnhnIK9/3_:gs", itemId);
			reportFragment.setArguments(arguments);
			reportFragment.show(fragmentManager, "Ki9:lfBj5hfbUdmn2Xf");
		}
    }

    /**
     * Voting stays off until updateView finds an item to show.
     */
    @Override
    public void initialize() {
        ((ModerationFragment) this.view).setVotingEnabled(false, false);
        this.loadNextPage();
    }

    @Override
    public void hideProgress() {
        ((ModerationFragment) this.view).showModerationRules(false);
    }

    /**
     * The moderation rules are shown only when the connectivity flag store reports true.
     */
    @Override
    public void refreshIfOnline() {
        if (this.connectivity.getFlag()) {
            ((ModerationFragment) this.view).showModerationRules(true);
        }
    }

    /**
     * Skip, downvote and upvote all act on the front item and do nothing on an empty queue.
     */
    @Override
    public void skipItem() {
        if (this.items.isEmpty()) {
            return;
        }

        GalleryItem item = this.items.get(0);
        this.vote(item.getId(), FeedService.VoteAction.SKIP);

    }

    @Override
    public void downvoteItem() {
        if (this.items.isEmpty()) {
            return;
        }

        GalleryItem item = this.items.get(0);
        this.vote(item.getId(), FeedService.VoteAction.DOWNVOTE);
    }

    @Override
    public void upvoteItem() {
        if (this.items.isEmpty()) {
            return;
        }

        GalleryItem item = this.items.get(0);
        this.vote(item.getId(), FeedService.VoteAction.UPVOTE);
    }

    /**
     * The result of the background load comes back through itemsCallback, which also clears the
     * loading flag.
     */
    public final void loadNextPage() {
        if (loading) {
            return;
        }

        this.setLoadingStatus(true);
        this.loader.position = FEED_PAGE_SIZE;
        this.loader.callback = this.itemsCallback;
        this.loader.backgroundExecutor.execute(this.loader);
    }

    /**
     * An empty queue with no error shows the empty notice, and an empty queue with an error shows
     * the described error, both with voting off. Otherwise the front item gets a new feedback view
     * and voting is turned on.
     */
    public final void updateView() {
        if (this.items.isEmpty()) {
            if(this.loadError == null) {
                ModerationFragment fragment = (ModerationFragment) this.view;
                if (fragment.views != null) {
                    fragment.removeFeedbackView();
                    fragment.views.feedbackGallery.setMessageResource(R.string.moderation_empty_notice, false);
                }
                ((ModerationFragment) this.view).setVotingEnabled(false, false);
            } else {
                String errorMessage = this.errorFormatter.describeError(this.loadError);
                ModerationFragment fragment = (ModerationFragment) this.view;
                if (fragment.views != null) {
                    fragment.removeFeedbackView();
                    BackgroundFeedbackView feedbackView = fragment.views.feedbackGallery;
                    feedbackView.setMessage(errorMessage);
                    feedbackView.setAsShowMessage(true);
                }
                ((ModerationFragment) this.view).setVotingEnabled(false, false);
            }
        } else {
            GalleryItem currentItem = this.items.get(0);
            ModerationFragment fragment = (ModerationFragment) this.view;
            if (fragment.views != null) {
                fragment.removeFeedbackView();
                ModerationFragment.ModerationViews viewHolder = fragment.views;
                // The earlier feedback view was removed just above, so the container holds only
                // the front item's view.
                viewHolder.feedbackView = fragment.feedbackController.createView(currentItem, viewHolder.itemContainer, 0);
                fragment.views.itemContainer.addView(fragment.views.feedbackView);
                fragment.feedbackController.infoDelegate.currentPosition = 0;
            }

            ((ModerationFragment) this.view).setVotingEnabled(true, true);

            int loadCount = 1;

            // With 10 items this preloads indices 1 and 2; with 2 items, only index 1.
            // setHidden(true) marks an item as preloaded, so later redraws skip it.
            do {
                if((loadCount >= FEED_PRELOAD_SIZE) || (loadCount >= this.items.size())) {
                    break;
                }

                GalleryItem item = this.items.get(loadCount);
                if (!item.isHidden()) {
                    ((ModerationFragment) this.view).feedbackController.preload(item);
                    item.setHidden(true);
                }

                loadCount++;
            } while(true);
        }
    }

    /**
     * The flag that gates loadNextPage is set even when the fragment's views are gone; only the
     * gallery indicator depends on them.
     */
    public final void setLoadingStatus(boolean loadingStatus) {
        this.loading = loadingStatus;
        ModerationFragment.ModerationViews viewHolder = ((ModerationFragment) this.view).views;
        if (viewHolder != null) {
            if (loadingStatus) {
                viewHolder.feedbackGallery.showLoading();
            } else {
                viewHolder.feedbackGallery.hideContent();
            }
        }
    }

    /**
     * The queue is changed and redrawn before the server call, so the next item shows at once. A
     * failed vote only shows a message and does not put the item back.
     */
    public final void vote(long itemId, FeedService.VoteAction action) {
        for (int index = 0; index < this.items.size(); index++) {
            // Only the first item with this id is removed. An id not in the queue leaves the queue
            // unchanged.
            if (this.items.get(index).getId() == itemId) {
                this.items.remove(index);
                break;
            }
        }
        this.updateView();

        if (!this.reachedEnd && ((this.items.size() - FEED_TRIGGER_LOAD) <= 0)) {
            this.loadNextPage();
        }

        // Skips report to skipCallback, which has empty handlers; upvotes and downvotes report to
        // voteCallback. A new VoteTask comes from the provider for each vote.
        Callback2<Long, ApiException> callback = action == FeedService.VoteAction.SKIP ? this.skipCallback : this.voteCallback;
        VoteTask votesTask = this.voteTaskProvider.get();
        votesTask.voteId = itemId;
        votesTask.voteCallback = callback;
        votesTask.voteAction = action;
        votesTask.backgroundExecutor.execute(votesTask);
    }
}
