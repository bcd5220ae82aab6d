/*
 * Receives the outcome of a vote on a gallery item and updates both the feed's item list and the
 * shown gallery item. A success or a reply with code 8010 both mark the item voted; only a success
 * also animates a vote button and reports the vote as sent, while 8010 shows an already-voted
 * message. Any other error resets the vote state and shows the error text.
 */
package app.feed.vote;

import android.view.View;
import android.view.animation.Animation;

import app.core.error.ApiException;
import app.gallery.model.GalleryItem;
import app.gallery.pages.AnimationEndListener;
import app.gallery.pages.BaseGalleryFragment;
import app.item.model.Item;
import app.item.model.ObservableItemList;
import app.util.IdEncoder;
import app.util.callback.Callback2;

import com.zalvarex.memedroidpro.R;

public class VoteCallback implements Callback2<Void, ApiException> {

    public final FeedPresenterImpl presenter;
    public final GalleryItem item;
    /**
     * Value 1 counts as a positive vote in markVoted; other values add only to the totals.
     */
    public final int position;

    public VoteCallback(FeedPresenterImpl presenter, GalleryItem item, int position) {
        this.presenter = presenter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onSuccess(Void result) {
        markVoted(true);
    }

    @Override
    public void onError(ApiException error) {
        if (error.matches(8010)) {
            markVoted(false);

            BaseGalleryFragment.GalleryViewHolder viewHolder = ((BaseGalleryFragment) presenter.view).viewHolder;
            if (viewHolder != null)
                viewHolder.messageHelper.showResource(R.string.vote_image_already_voted);


        } else {

            item.setVoteState(GalleryItem.VoteState.NOT_VOTED);

            // Only the item on screen needs its view refreshed; the error text is shown whenever
            // the view holder still exists.
            if (FeedPresenterImpl.isCurrentItem(presenter, item.getId()))
                presenter.updateCurrent();

            FeedPresenter.FeedView feedView = presenter.view;
            String message = presenter.feedbackFormatter.describeError(error);

            BaseGalleryFragment.GalleryViewHolder viewHolder = ((BaseGalleryFragment) feedView).viewHolder;
            if (viewHolder != null)
                viewHolder.messageHelper.showText(message);
        }
    }

    /**
     * fromNetwork is false for the already-voted reply, which updates the counts without
     * animation. Example with 10 votes of which 7 positive and position 1: the list item becomes
     * 11 and 8; with any other position it becomes 11 and 7.
     */
    public final void markVoted(boolean fromNetwork) {
        item.setVoteState(GalleryItem.VoteState.VOTED);

        Item localItem = ((ObservableItemList) presenter.postList).findItem(this.item.getId());
        if (localItem != null) {
            localItem.setFlagged(true);

            localItem.setRatingCount(localItem.getRatingCount() + 1);
            if (this.position == 1)
                localItem.setRatingSum(localItem.getRatingSum() + 1);
        }

        // The gallery item's counts change only when it is the current one; otherwise only its
        // vote state changes.
        if (FeedPresenterImpl.isCurrentItem(presenter, item.getId())) {
            if (this.position == 1)
                item.setPositiveVotes(item.getPositiveVotes() + 1);

            item.setTotalVotes(item.getTotalVotes() + 1);

            presenter.updateCurrent();

            if (fromNetwork && ((BaseGalleryFragment) presenter.view).viewHolder != null) {
                BaseGalleryFragment fragment = (BaseGalleryFragment) presenter.view;
                View button;
                Animation animation;
                // IdEncoder.ordinal of the position picks the button: nonzero animates the
                // downvote button with 0.35, zero the upvote button with -0.35.
                if (IdEncoder.ordinal(this.position) != 0) {
                    BaseGalleryFragment.GalleryViewHolder holder = fragment.viewHolder;
                    button = holder.downvoteButton;
                    animation = fragment.createVoteAnimation(holder.context, 0.35F);
                } else {
                    BaseGalleryFragment.GalleryViewHolder holder = fragment.viewHolder;
                    button = holder.upvoteButton;
                    animation = fragment.createVoteAnimation(holder.context, -0.35F);
                }
                animation.setAnimationListener(new AnimationEndListener(fragment));
                button.startAnimation(animation);

                BaseGalleryFragment.GalleryViewHolder viewHolder = ((BaseGalleryFragment) presenter.view).viewHolder;
                if (viewHolder != null)
                    viewHolder.messageHelper.showResource(R.string.vote_sent);
            }
        }
    }
}
