/*
 * Pages through a thread's comments in batches of 100 and feeds them to a CommentFragment, which
 * the view is cast to throughout. loadNextPage uses the loading flag to refuse overlapping
 * requests, fills in the shared LoadCommentThreads task and runs it in the background.
 * loadCallback later clears the flag, drops ids already seen, appends the rest to comments,
 * advances loadedCount and refreshes the adapter. filterCallback swaps the adapter's filter and
 * asks for another page. vote marks the row with the chosen vote, sends a RateComment task and
 * resets the row's vote state when the answer arrives.
 */
package app.comment.presenter;

import android.content.Context;
import android.widget.Toast;

import app.comments.CommentActionCallback;
import app.comments.CommentListCallback;
import app.comments.ErrorListener;
import app.comments.action.LoadCommentReplies;
import app.comments.action.LoadCommentThreads;
import app.comments.action.RateComment;
import app.comment.loader.callback.VoteRequest;
import app.comment.model.Comment;
import app.comments.ui.ItemRenderer;
import app.comments.ui.CommentFragment;
import app.comments.ui.CommentItem;
import app.comments.ui.ScrollToPositionTask;
import app.core.error.ApiException;
import app.core.error.ErrorMessageProvider;
import app.mvp.Provider;
import app.ui.ViewInitializer;

import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.views.widgets.BackgroundFeedbackView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Presenter for a thread's comment list.
 */
public class CommentListPresenter {

    /**
     * Contract the presenter drives on the view.
     */
    public interface CommentListView {
    }

    // Loaded comments
    public final List<Comment> comments = new ArrayList<>();

    // Loading tracking
    public boolean loading;
    /**
     * Set to true when a batch returns fewer than the 100 comments requested.
     */
    public boolean reachedEnd;
    /**
     * Ids of each comment accepted so far; an entry in a later batch that matches one of them is
     * removed before that batch is appended.
     */
    public final Set<Long> seenIds = new HashSet<>();
    // Comment to scroll to once loaded, 0 for none
    public long scrollToId = 0;

    /**
     * Passed to the loader as its sortOrder; the paging position comes from loadedCount instead.
     */
    public int page = 1;
    /**
     * Count of unique comments appended so far, used as the start offset of the next request;
     * repeats removed from a batch do not advance it.
     */
    public int loadedCount = 0;

    public final CommentListView view;
    public final LoadCommentThreads loader;
    public final Provider<LoadCommentReplies> replyPresenters;
    public final Provider<RateComment> votePresenters;
    public final ErrorMessageProvider errorMapper;

    public final CommentSink sink;
    public final VoteRequest voteTask;

    public final long threadId;

    public CommentListPresenter(
            final Context context,
            final CommentListView view,
            final LoadCommentThreads loader,
            final Provider<LoadCommentReplies> replyPresenters,
            final Provider<RateComment> votePresenters,
            final ErrorMessageProvider errorMapper,
            final CommentSink sink,
            final VoteRequest voteTask,
            final long threadId
    ) {
        this.replyPresenters = replyPresenters;
        this.votePresenters = votePresenters;
        this.sink = sink;

        context.getApplicationContext();
        this.view = view;
        this.loader = loader;
        this.errorMapper = errorMapper;
        this.voteTask = voteTask;
        this.threadId = threadId;
    }

    /**
     * Returns at once while a request is running, so repeated calls start at most one load at a
     * time.
     */
    public final void loadNextPage() {
        if (this.loading) {
            return;
        }
        this.setLoading(true);

        // The loader is one shared object, so its fields are rewritten before each run; after two
        // batches of 100 unique comments, start is 200 and quantity stays 100.
        this.loader.itemId = this.threadId;
        this.loader.start = this.loadedCount;
        this.loader.quantity = 100;
        this.loader.callback = this.loadCallback;
        this.loader.sortOrder = page;
        this.loader.backgroundExecutor.execute(this.loader);
    }

    /**
     * Runs when the background load finishes; both methods clear loading first so that the next
     * loadNextPage call is accepted again.
     */
    public CommentListCallback loadCallback = new CommentListCallback() {
        @Override
        public void onError(final ApiException error) {
            CommentListPresenter.this.setLoading(false);

            // A null description goes to showMessage as null; a non-null one is set as the message
            // and then shown. Both are skipped when the fragment has no view holder.
            final String message = CommentListPresenter.this.errorMapper.describeError(error);
            final CommentFragment.CommentsViewHolder feedback = ((CommentFragment) CommentListPresenter.this.view).mViewHolder;
            if (feedback != null) {
                if (message == null) {
                    feedback.feedbackView.showMessage(null, true);
                } else {
                    final BackgroundFeedbackView feedbackView = feedback.feedbackView;
                    feedbackView.setMessage(message);
                    feedbackView.setAsShowMessage(true);
                }
            }
        }

        @Override
        public void onComments(final List<Comment> comments) {
            CommentListPresenter.this.setLoading(false);
            // Judged on the raw batch size before repeats are removed, so a batch of 100 that
            // holds 3 repeats still counts as full.
            CommentListPresenter.this.reachedEnd = comments.size() < 100;

            if (!comments.isEmpty()) {
                // Filters the incoming list in place through its iterator, so the list must
                // support removal, and the reduced list is what gets counted and appended.
                for (final Iterator<Comment> it = comments.iterator(); it.hasNext(); ) {
                    final Comment c = it.next();
                    if (CommentListPresenter.this.seenIds.contains(c.id)) {
                        it.remove();
                    } else {
                        CommentListPresenter.this.seenIds.add(c.id);
                    }
                }
                // For example, 100 received with 3 already seen adds 97.
                CommentListPresenter.this.loadedCount += comments.size();

                CommentListPresenter.this.comments.addAll(comments);
                final CommentFragment fragment = (CommentFragment) CommentListPresenter.this.view;
                // rebuildItems runs before notifyDataSetChanged so the redraw uses the rebuilt
                // items.
                fragment.adapter.rebuildItems();
                fragment.adapter.notifyDataSetChanged();

                // A pending scroll target is used up by the first non-empty batch whether or not
                // the comment was found, so only one attempt is made.
                if (CommentListPresenter.this.scrollToId != 0) {
                    if (fragment.mViewHolder != null) {
                        final int position = fragment.adapter.indexOfId(CommentListPresenter.this.scrollToId);
                        // Positions of 0 or less are skipped. The target is one row past the
                        // match, capped at the last item: a match at index 5 of 6 items gives 5,
                        // and one at index 4 of 10 gives 5.
                        if (position > 0) {
                            final int scroll_to = Math.min(fragment.adapter.getItemCount() - 1, position + 1);
                            ScrollToPositionTask scrollTask = new ScrollToPositionTask(fragment, scroll_to);
                            // Posted to the root view's message queue, so the scroll runs later on
                            // the UI thread rather than inside this callback.
                            fragment.mViewHolder.root.post(scrollTask);
                        }
                    }
                    CommentListPresenter.this.scrollToId = 0;
                }
            } else if (CommentListPresenter.this.comments.isEmpty()) {
                final CommentFragment fragment = (CommentFragment) CommentListPresenter.this.view;
                fragment.menuEnabled = false;
                fragment.updateMenuEnabled();
            }

            // Set on every successful callback, including ones that added comments.
            final CommentFragment.CommentsViewHolder feedback = ((CommentFragment) CommentListPresenter.this.view).mViewHolder;
            if (feedback != null) {
                feedback.feedbackView.setMessageResource(
                        R.string.comments_empty_list_messagej,
                        false);
            }
        }
    };

    /**
     * The feedback view is only told to show loading when the flag turns on; turning it off leaves
     * that view alone, while menuEnabled follows the opposite of the flag on every call.
     */
    public void setLoading(final boolean loading) {
        this.loading = loading;
        final CommentFragment.CommentsViewHolder feedback = ((CommentFragment) this.view).mViewHolder;
        if (feedback != null && loading) {
            feedback.feedbackView.showLoading();
        }
        final CommentFragment fragment = (CommentFragment) this.view;
        fragment.menuEnabled = !loading;
        fragment.updateMenuEnabled();
    }

    /**
     * Receives a filter despite the listener's type. The adapter is rebuilt once after the filter
     * is set and again after its comments list is replaced by this presenter's list. The adapter
     * then holds that same list object, so later appends in loadCallback reach it.
     */
    public final ErrorListener filterCallback = new ErrorListener() {
        @Override
        public void onError(final CommentFilter filter) {
            final ItemRenderer adapter = ((CommentFragment) CommentListPresenter.this.view).adapter;
            adapter.filter = filter;
            adapter.rebuildItems();

            final List<Comment> list = CommentListPresenter.this.comments;
            final CommentFragment fragment = (CommentFragment) CommentListPresenter.this.view;
            fragment.adapter.comments = list;
            fragment.adapter.rebuildItems();
            fragment.adapter.notifyDataSetChanged();

            // Ends by requesting another page, which is ignored if a load is already running.
            CommentListPresenter.this.loadNextPage();
        }
    };

    /**
     * Shows the chosen vote on the row at once and then sends it in the background; both outcomes
     * reset the row's vote state to 0.
     */
    public final void vote(final Comment comment, final int vote) {
        ((CommentFragment) this.view).updateVoteState(comment, vote);

        final RateComment votePresenter = this.votePresenters.get();
        final CommentActionCallback callback = new CommentActionCallback() {
            @Override
            public void onSuccess() {
                final CommentFragment fragment = (CommentFragment) CommentListPresenter.this.view;
                // The row is looked up again by id when the answer arrives, and it is redrawn only
                // if it is still among the adapter's items.
                final CommentItem item = fragment.adapter.getItemById(comment.id);
                if (item != null) {
                    final ItemRenderer adapter = fragment.adapter;
                    final int index = adapter.items.indexOf(item);
                    if (index >= 0) {
                        adapter.notifyItemChanged(index);
                    }
                }
                ((CommentFragment) CommentListPresenter.this.view).updateVoteState(comment, 0);
                ((CommentFragment) CommentListPresenter.this.view).showMessage(R.string.vote_sent);
            }

            @Override
            public void onError(final ApiException error) {
                ((CommentFragment) CommentListPresenter.this.view).updateVoteState(comment, 0);
                // Code 8010 shows the already-voted message and redraws the row; any other error
                // shows the mapped description as a short toast.
                if (error.matches(8010)) {
                    final CommentFragment fragment = (CommentFragment) CommentListPresenter.this.view;
                    fragment.showMessage(R.string.comment_already_voted);
                    final CommentItem item = fragment.adapter.getItemById(comment.id);
                    if (item != null) {
                        final ItemRenderer adapter = fragment.adapter;
                        final int index = adapter.items.indexOf(item);
                        if (index >= 0) {
                            adapter.notifyItemChanged(index);
                        }
                    }
                } else {
                    final String message = CommentListPresenter.this.errorMapper.describeError(error);
                    final ViewInitializer feedback = ((CommentFragment) CommentListPresenter.this.view).mViewHolder;
                    if (feedback != null) {
                        // The toast needs the view holder's context, so it is skipped when the
                        // fragment has no view holder.
                        Toast.makeText(feedback.context, message, 0).show();
                    }
                }
            }
        };

        // The task's fields are filled only after the callback exists, and execute comes last so
        // the background run sees all three values.
        votePresenter.comment = comment;
        votePresenter.vote = vote;
        votePresenter.callback = callback;
        votePresenter.backgroundExecutor.execute(votePresenter);
    }
}
