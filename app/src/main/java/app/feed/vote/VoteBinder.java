/*
 * Fills a gallery fragment's vote widgets from a GalleryItem: bind colours the percentage and
 * writes the percentage and the total, while resetViews blanks them and hides the vote buttons.
 * Both methods cast the view to BaseGalleryFragment. Each write rechecks the fragment's viewHolder
 * and skips that write when it is null.
 */
package app.feed.vote;

import android.graphics.Color;

import app.gallery.model.GalleryItem;
import app.gallery.pages.BaseGalleryFragment;
import sync.queue.SyncManager;

public class VoteBinder {

    public FeedPresenterImpl host;

    public final VoteColors colors;
    public final SyncManager config;


    public VoteBinder(VoteColors colors, SyncManager config) {
        this.colors = colors;
        this.config = config;
    }

    /**
     * Reads host.view, so host must be assigned before this is called.
     */
    public void resetViews() {
        BaseGalleryFragment fragment = (BaseGalleryFragment) host.view;
        BaseGalleryFragment.ViewHolder holder = fragment.viewHolder;
        if (holder != null) {
            holder.totalVotesText.setText(null);
        }
        holder = fragment.viewHolder;
        if (holder != null) {
            holder.votePercentText.setText(null);
        }
        fragment.setUpvoteVisible(false);
        fragment.setDownvoteVisible(false);
        fragment.showOptionsMenu();
    }

    public final void bind(GalleryItem item, FeedPresenter.FeedView view) {
        final float positiveRatio = item.getPositiveRatio();
        final int totalVoteCount = item.getTotalVotes();

        // white unless the item has votes with a clear majority either way
        int votesColor;
        // Zero votes is checked first because getPositiveRatio returns 0 then, which would
        // otherwise pick the negative colour. A ratio of exactly 0.4 fails the second test and is
        // shown as negative.
        if (totalVoteCount == 0) {
            votesColor = Color.WHITE;
        } else if (positiveRatio > 0.6f) {
            votesColor = VoteColors.positiveColor;
        } else if (positiveRatio > 0.4f) {
            votesColor = Color.WHITE;
        } else {
            votesColor = VoteColors.negativeColor;
        }

        BaseGalleryFragment fragment = (BaseGalleryFragment) view;
        BaseGalleryFragment.ViewHolder holder = fragment.viewHolder;
        if (holder != null) {
            holder.votePercentText.setTextColor(votesColor);
        }

        String totalVotes = String.valueOf(item.getTotalVotes());
        holder = fragment.viewHolder;
        if (holder != null) {
            holder.totalVotesText.setText(totalVotes);
        }

        // The percentage is truncated, not rounded: 2 positive of 3 gives 0.6666667, so 66.66667
        // becomes "66%".
        String percentText = String.valueOf(String.format("%d%%", (int) (item.getPositiveRatio() * 100.0f)));
        holder = fragment.viewHolder;
        if (holder != null) {
            holder.votePercentText.setText(percentText);
        }
    }
}
