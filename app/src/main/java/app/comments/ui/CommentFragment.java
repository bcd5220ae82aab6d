/*
 * Shows the comments for one item in a RecyclerView, with a CommentListPresenter holding the
 * comment list and its paging state (page, which doubles as the sort mode, reachedEnd, seenIds).
 * The fragment implements the presenter's view and reaches back into presenter fields directly.
 * onCreate builds the presenter from the fragment arguments, onCreateView builds the view holder,
 * and onViewCreated wires the list, restores the stored sort mode and registers
 * newCommentListener, which onDestroyView removes again. Edit and reply open activities with
 * request codes 1 and 2, and onActivityResult merges their returned comment into the list. Menu
 * taps toggle the sort mode, persist it and reload from the first page.
 */
package app.comments.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.EditCommentActivity;
import com.pelrano.memedroid.ReplyCommentActivity;
import com.pelrano.memedroid.UserProfileActivity;
import com.pelrano.memedroid.views.widgets.BackgroundFeedbackView;
import com.pelrano.memedroid.views.widgets.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.base.BaseFragment;
import app.comment.model.Comment;
import app.comment.presenter.CommentFilterBinder;
import app.comment.presenter.CommentListPresenter;
import app.comment.presenter.CommentLoadCallbackImpl;
import app.comments.CommentListProvider;
import app.comments.CommentRequestProvider;
import app.comments.action.ListenerRegistry;
import app.comments.action.LoadCommentReplies;
import app.comments.action.LoadCommentThreads;
import app.comments.remote.CommentPreferences;
import app.core.main.executor.TaskExecutor;
import app.core.main.executor.TaskExecutors;
import app.di.NetworkClientFactory;
import app.executor.ExecutorProvider;
import app.ui.ViewInitializer;
import app.ui.dialog.rules.CommentsRulesDialog;
import app.ui.handlers.ProfileActivityBase;
import app.util.SortModes;
import app.util.UserActionGuard;

/**
 * Most methods check mViewHolder for null first, because onDestroyView clears it while the
 * fragment and presenter live on.
 */
public class CommentFragment extends BaseFragment implements CommentListPresenter.CommentListView, CommentActionListener {
    /**
     * Owns the comment list and paging flags; the adapter is pointed at the same list object.
     */
    public CommentListPresenter presenter;
    public ItemRenderer adapter;
    public CommentsViewHolder mViewHolder;
    /**
     * Id of the item whose comments are shown, read from the arguments; incoming new comments are
     * matched against it.
     */
    public long itemId;
    /**
     * Passed to the presenter only on a fresh creation, not after a state restore.
     */
    public long scrollToCommentId;
    public CommentBinder commentBinder;
    public ListenerRegistry listenerRegistry;
    /**
     * Either 1 or 2, kept equal to presenter.page; updateMenuVisibility shows one sort item per
     * mode.
     */
    public int mSortMode;
    /**
     * Applied to both sort menu items by updateMenuEnabled.
     */
    public boolean menuEnabled;
    /**
     * Receives newly posted comments while the view exists and decides whether to insert one into
     * the list, scroll to it or only play the preview animation.
     */
    public ListenerRegistry.CommentListener newCommentListener = new ListenerRegistry.CommentListener() {
        @Override
        public void onSuccess(Comment response) {
            // Comments for other items are dropped; the comment's timestamp field is what is
            // compared with the item id here.
            if (response.timestamp != CommentFragment.this.itemId) {
                return;
            }
            CommentListPresenter commentListPresenter = CommentFragment.this.presenter;
            Objects.requireNonNull(commentListPresenter);
            // A second check against the thread id the presenter was built with.
            if (response.timestamp != commentListPresenter.threadId) {
                return;
            }
            int direction = 0;
            // In page mode 2 a new comment is appended at the end, so while later pages are still
            // unloaded the true end is unknown and only the preview is shown.
            if (!commentListPresenter.reachedEnd && commentListPresenter.page == 2) {
                ((CommentFragment) commentListPresenter.view).showNewCommentAnimation(response, 1);
                return;
            }
            int i;
            // In mode 1 the new comment goes before the first top-level comment whose score
            // positiveVotes * 2 - votes is negative. For example, 1 up of 3 votes gives 2 - 3 = -1,
            // so the insert lands before it.
            if (commentListPresenter.page != 2) {
                // Counting stops at the first top-level comment with a negative score; if none has
                // one, i ends at the list size.
                i = 0;
                for (Comment next : commentListPresenter.comments) {
                    if (next.root == null && next.positiveVotes * 2 - next.votes < 0) {
                        break;
                    }
                    i++;
                }
                // Ran off the loaded comments while more pages exist, so the insert point may lie
                // in an unloaded page and only the preview is shown.
                if (!commentListPresenter.reachedEnd && i == commentListPresenter.comments.size()) {
                    ((CommentFragment) commentListPresenter.view).showNewCommentAnimation(response, 1);
                    return;
                }
            } else {
                // Mode 2 with every page loaded: append at the end.
                i = commentListPresenter.comments.size();
            }
            // The id is recorded in seenIds together with the insert into the presenter's list.
            commentListPresenter.seenIds.add(response.id);
            commentListPresenter.comments.add(i, response);
            CommentFragment commentFragment = (CommentFragment) commentListPresenter.view;
            // The adapter's flat items are rebuilt from the comment list before looking up the new
            // row's position, which would otherwise not exist yet.
            commentFragment.adapter.rebuildItems();
            int position = commentFragment.adapter.indexOfId(response.id);
            CommentItem itemById = commentFragment.adapter.getItemById(response.id);
            // If the comment did not turn up as a row, the whole list is refreshed instead.
            if (position >= 0 && itemById != null) {
                itemById.highlighted = true;
                commentFragment.adapter.notifyItemInserted(position);
                CommentsViewHolder commentsViewHolder = commentFragment.mViewHolder;
                if (commentsViewHolder != null) {
                    int findFirstVisibleItemPosition = commentsViewHolder.layoutManager.findFirstVisibleItemPosition();
                    int findLastVisibleItemPosition = commentFragment.mViewHolder.layoutManager.findLastVisibleItemPosition();
                    // More than one row above the first visible gives -1, more than one below the
                    // last visible gives 1, otherwise 0. With rows 5 to 12 visible, position 3
                    // gives -1, position 14 gives 1 and position 13 gives 0.
                    if (position < findFirstVisibleItemPosition - 1) {
                        direction = -1;
                    } else if (position > findLastVisibleItemPosition + 1) {
                        direction = 1;
                    }
                } else {
                    // With no view holder, showNewCommentAnimation returns at once, so nothing is
                    // shown.
                    direction = 1;
                }
                // Off-screen above slides the preview up (mode 2), off-screen below slides it down
                // (mode 1), near the visible range just scrolls to the inserted row.
                if (direction == -1) {
                    commentFragment.showNewCommentAnimation(response, 2);
                } else if (direction != 0) {
                    if (direction == 1) {
                        commentFragment.showNewCommentAnimation(response, 1);
                    }
                } else {
                    commentFragment.mViewHolder.onItemClick.scrollToPosition(position);
                }
            } else {
                commentFragment.adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onError(long response) {
        }
    };

    @Override
    public void onVoteUp(CommentItem comment) {
        // Votes only go through when UserActionGuard allows the user to act; 1 is the up vote
        // passed to the presenter.
        if (!UserActionGuard.canAct(mViewHolder.context)) {
            return;
        }
        presenter.vote(comment.comment, 1);
    }

    /**
     * Passes str to UserProfileActivity.createIntent and opens that profile; a null str or a
     * detached fragment does nothing.
     */
    @Override
    public void showMessage(String str) {
        CommentListPresenter commentListPresenter = this.presenter;
        Objects.requireNonNull(commentListPresenter);
        if (str == null) {
            return;
        }
        Activity lifecycleActivity = ((CommentFragment) commentListPresenter.view).getActivity();
        if (lifecycleActivity == null) {
            return;
        }
        Intent createIntent = UserProfileActivity.createIntent(lifecycleActivity, str);
        createIntent.setClass(lifecycleActivity, UserProfileActivity.class);
        lifecycleActivity.startActivity(createIntent);
        // Slides the new activity in with a custom enter animation.
        lifecycleActivity.overridePendingTransition(R.anim.in_animation_to_top, R.anim.hold);
    }

    @Override
    public void onReply(CommentItem comment) {
        // The comment goes to the reply screen as JSON; request code 2 makes onActivityResult add
        // the returned reply.
        CommentFragment fragment = (CommentFragment) this.presenter.view;
        FragmentActivity activity = fragment.getActivity();
        Intent intent = new Intent(activity, ReplyCommentActivity.class);
        intent.putExtra("IOkiKUjUIKfiJgiuJgSdc", ProfileActivityBase.profileToJson(comment.comment));
        fragment.startActivityForResult(intent, 2);
    }

    @Override
    public void onVoteDown(CommentItem comment) {
        if (!UserActionGuard.canAct(mViewHolder.context)) {
            return;
        }
        // 2 is the down vote passed to the presenter.
        presenter.vote(comment.comment, 2);
    }

    /**
     * Expects a non-empty list whose comments are already in the presenter's list, since it reads
     * the first and last entries.
     */
    public void addComments(List<Comment> list) {
        this.adapter.rebuildItems();
        ItemRenderer adapter = this.adapter;
        // Positions are looked up after the rebuild. For rows 4 to 6 this notifies row 3 as
        // changed and inserts a range of 3 starting at 4.
        int first = adapter.indexOfComment(list.get(0));
        int last = adapter.indexOfComment(list.get(list.size() - 1));
        if (first > 0) {
            adapter.notifyItemChanged(first - 1);
        }
        // Nothing is inserted if either end is missing or they come out of order.
        if (first >= 0 && last >= 0 && last >= first) {
            adapter.notifyItemRangeInserted(first, last - first + 1);
        }
    }

    @Override
    public void onOptions(CommentItem comment) {
        long commentId = comment.comment.id;
        CommentFragment commentFragment = (CommentFragment) this.presenter.view;
        // The report dialog is shown only when the guard allows it and no dialog with that tag is
        // already showing, so repeated taps do not stack dialogs.
        if (UserActionGuard.canAct(commentFragment.mViewHolder.context)
                && commentFragment.getFragmentManager().findFragmentByTag("OkImgCkBGubSxca4vgsX") == null) {
            ReportCommentDialog dialog = new ReportCommentDialog();
            Bundle bundle = new Bundle();
            bundle.putLong("IkYnhnIK9/3_:gs", commentId);
            dialog.setArguments(bundle);
            dialog.show(commentFragment.getFragmentManager(), "OkImgCkBGubSxca4vgsX");
        }
        // The adapter is refreshed whether or not the dialog opened.
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows a highlighted preview of a comment in an overlay slot above the list, waits 1500 ms,
     * then slides it away for 600 ms and hides the overlay when done. Mode 1 moves it down and any
     * other mode up; a missing view holder makes it a no-op.
     */
    public void showNewCommentAnimation(Comment response, int i) {
        CommentsViewHolder commentsViewHolder = this.mViewHolder;
        if (commentsViewHolder == null) {
            return;
        }
        commentsViewHolder.newCommentAnimationContainer.clearAnimation();
        this.mViewHolder.newCommentAnimationContainer.setVisibility(View.VISIBLE);
        // 1 slides the new comment down, anything else slides it up
        float sign = i == 1 ? 1.0f : -1.0f;
        // X and the start Y are relative to the view itself, the end Y is relative to the parent,
        // so the preview ends 0.8 of the parent's height away.
        TranslateAnimation translateAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 2, sign * 0.8f);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        // Any earlier preview is removed so only one sits in the slot.
        this.mViewHolder.newCommentSlot.removeAllViews();
        CommentItem item = new CommentItem(response);
        item.highlighted = true;
        this.mViewHolder.newCommentSlot.addView(this.commentBinder.createPreviewView(this.mViewHolder.newCommentSlot, item));
        translateAnimation.setDuration(600);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                CommentsViewHolder commentsViewHolder = CommentFragment.this.mViewHolder;
                if (commentsViewHolder != null) {
                    // 8 is View.GONE, hiding the overlay again.
                    commentsViewHolder.newCommentAnimationContainer.setVisibility(8);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        translateAnimation.setStartOffset(1500);
        // This replaces the interpolator set earlier, so the slide anticipates and overshoots.
        translateAnimation.setInterpolator(new AnticipateOvershootInterpolator());
        this.mViewHolder.newCommentSlot.startAnimation(translateAnimation);
    }

    /**
     * Maps vote 0 to state 3, vote 1 to state 1 and any other value to state 2; for example vote 2
     * gives 2. Only that row is redrawn, and comments without a row are ignored.
     */
    public void updateVoteState(Comment comment, int vote) {
        CommentItem itemById = this.adapter.getItemById(comment.id);
        if (itemById == null) {
            return;
        }
        int voteState = 1;
        if (vote == 0) {
            voteState = 3;
        } else if (vote != 1) {
            voteState = 2;
        }
        itemById.voteState = voteState;
        ItemRenderer adapter = this.adapter;
        int indexOf = adapter.items.indexOf(itemById);
        if (indexOf >= 0) {
            adapter.notifyItemChanged(indexOf);
        }
    }

    /**
     * Has no effect for comments without replies. After setting the flag it redraws the row of the
     * last reply rather than the parent row.
     */
    public void setItemExpanded(Comment comment, boolean expanded) {
        CommentItem itemById = this.adapter.getItemById(comment.id);
        if (itemById.comment.replies.size() == 0) {
            return;
        }
        itemById.expanded = expanded;
        ItemRenderer adapter = this.adapter;
        List<Comment> list = itemById.comment.replies;
        // getOrCreateItem may give null, in which case nothing is redrawn.
        CommentItem orCreateItem = adapter.getOrCreateItem(list.get(list.size() - 1));
        if (orCreateItem != null) {
            int indexOf = adapter.items.indexOf(orCreateItem);
            if (indexOf >= 0) {
                adapter.notifyItemChanged(indexOf);
            }
        }
    }

    /**
     * Shows a short toast (duration 0) with the string for messageId.
     */
    public final void showMessage(int messageId) {
        if (mViewHolder == null) {
            return;
        }
        String message = mViewHolder.context.getString(messageId);
        if (mViewHolder != null) {
            Toast.makeText(mViewHolder.context, message, 0).show();
        }
    }

    /**
     * The menu items exist only after onCreateOptionsMenu, so earlier calls return without effect.
     */
    public final void updateMenuEnabled() {
        if (mViewHolder == null) {
            return;
        }
        if (mViewHolder.sortByTimeItem == null || mViewHolder.sortByRatingItem == null) {
            return;
        }

        mViewHolder.sortByTimeItem.setEnabled(menuEnabled);
        mViewHolder.sortByRatingItem.setEnabled(menuEnabled);
    }

    public final void updateMenuVisibility() {
        if (mViewHolder == null) {
            return;
        }
        if (mViewHolder.sortByTimeItem == null || mViewHolder.sortByRatingItem == null) {
            return;
        }

        // Exactly one sort item is visible: mode 1 shows the time item, mode 2 the rating item.
        mViewHolder.sortByTimeItem.setVisible(mSortMode == 1);
        mViewHolder.sortByRatingItem.setVisible(mSortMode == 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled or failed results are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // Edit result: only the avatar URL of the returned comment is copied into the existing
            // row's comment before that row is redrawn.
            case 1:
                getActivity();
                Comment oldComment = ProfileActivityBase.profileFromIntent(intent);
                if (oldComment == null) {
                    return;
                }
                ItemRenderer adapter = this.adapter;
                CommentItem itemById = adapter.getOrCreateItem(oldComment);
                if (itemById == null) {
                    return;
                }
                itemById.comment.avatarUrl = oldComment.avatarUrl;
                int indexOf = adapter.items.indexOf(itemById);
                if (indexOf >= 0) {
                    adapter.notifyItemChanged(indexOf);
                    return;
                }
                return;
            // Reply result: the parent is looked up among the presenter's comments by the reply's
            // threadId.
            case 2:
                getActivity();
                Comment response = ProfileActivityBase.profileFromIntent(intent);
                if (response == null) {
                    return;
                }
                CommentListPresenter commentListPresenter = presenter;
                Objects.requireNonNull(commentListPresenter);
                long j2 = response.threadId;
                Comment comment;
                Iterator<Comment> it2 = commentListPresenter.comments.iterator();
                while (true) {
                    if (!it2.hasNext()) {
                        comment = null;
                        break;
                    }
                    comment = it2.next();
                    if (comment.id == j2) {
                        break;
                    }
                }
                if (comment == null) {
                    return;
                }
                // A full parent gets the reply inline through addComments; otherwise only the
                // preview is shown. maxReplies grows in both cases.
                if (comment.isFull()) {
                    comment.addReply(response);
                    ArrayList<Comment> arrayList = new ArrayList<>();
                    arrayList.add(response);
                    ((CommentFragment) commentListPresenter.view).addComments(arrayList);
                } else {
                    ((CommentFragment) commentListPresenter.view).showNewCommentAnimation(response, 1);
                }
                comment.maxReplies++;
                return;
            default:
                // Other request codes go to the base class.
                super.onActivityResult(requestCode, resultCode, intent);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Needs the arguments to carry the item id and scroll-to id; both default to 0 when absent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected would not be called.
        this.setHasOptionsMenu(true);

        itemId = getArguments().getLong("OkIKgXBDghHrKktXd");
        scrollToCommentId = getArguments().getLong("OkIk6H_jGvTRgvygfA2Xd");

        this.commentBinder = new CommentBinder(getActivity());
        this.commentBinder.isEmbedded = true;
        this.adapter = new ItemRenderer(getActivity(), this);

        // The presenter gets this fragment as its view together with loaders, providers and
        // preferences from the shared comments component.
        CommentsComponent commentsComponent = CommentsComponent.getInstance(this.getActivity());
        this.presenter = new CommentListPresenter(commentsComponent.context, this,
                new LoadCommentThreads(NetworkClientFactory.cookieStore, NetworkClientFactory.codec, commentsComponent.createRequest()),
                new CommentRequestProvider(commentsComponent), new CommentListProvider(commentsComponent),
                commentsComponent.createRequestFactory(), new CommentsProvider(commentsComponent),
                new CommentPreferences(commentsComponent.context), this.itemId);
        // newCommentListener is added to this registry later in onViewCreated.
        this.listenerRegistry = commentsComponent.httpClient;

        // On a restore the scroll target is not set again, so the list does not jump back.
        if (savedInstanceState == null) {
            this.presenter.scrollToId = this.scrollToCommentId;
        }
    }

    /**
     * Stores the sort items in the view holder, which must already exist, then applies the current
     * mode and the enabled flag.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);

        menuInflater.inflate(R.menu.comments, menu);
        this.mViewHolder.sortByTimeItem = menu.findItem(R.id.menu_comments_ordering_by_time);
        this.mViewHolder.sortByRatingItem = menu.findItem(R.id.menu_comments_ordering_by_rating);
        updateMenuVisibility();
        updateMenuEnabled();
    }

    /**
     * The view holder is created here, before onViewCreated and onCreateOptionsMenu use it.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceBundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_item_comments, viewGroup, false);
        this.mViewHolder = new CommentsViewHolder(inflate);
        return inflate;
    }

    /**
     * Unregisters the new-comment listener and scroll listeners before dropping the holder, so no
     * callback reaches a destroyed view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.listenerRegistry.listeners.remove(this.newCommentListener);
        CommentsViewHolder commentsViewHolder = this.mViewHolder;
        commentsViewHolder.onItemClick.clearOnScrollListeners();
        this.mViewHolder = null;
    }

    /**
     * The help item opens the rules dialog once per tag; either sort item toggles the mode and
     * reloads.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int ordering;

        switch (menuItem.getItemId()) {
            case R.id.menu_comments_help: {
                CommentFragment commentFragment = (CommentFragment) this.presenter.view;
                if (commentFragment.mViewHolder != null
                        && commentFragment.getFragmentManager().findFragmentByTag("KbWEfUYikI)-.()jfa5") == null) {
                    CommentsRulesDialog.newInstance(commentFragment.mViewHolder.context, false, false, 0L)
                            .show(commentFragment.getFragmentManager(), "KbWEfUYikI)-.()jfa5");
                }
                return true;
            }
            case R.id.menu_comments_ordering_by_rating:
            case R.id.menu_comments_ordering_by_time:
                // Either item toggles to the other sort mode
                if (SortModes.ordinal(mSortMode) != 0) {
                    ordering = 1;
                } else {
                    ordering = 2;
                }
                break;
            default:
                return super.onOptionsItemSelected(menuItem);
        }

        final CommentListPresenter commentListPresenter = this.presenter;
        // While a page is loading the tap is consumed but nothing changes.
        if (!commentListPresenter.loading) {
            commentListPresenter.page = ordering;
            ((CommentPreferences) commentListPresenter.voteTask).preferences.edit()
                    .putInt("cprp_XisXAfTXQwaLPrvn2Ck6", SortModes.ordinal(ordering) != 1 ? 0 : 1).apply();
            // Clears the list, the loaded count and seenIds, points the adapter at the emptied
            // list, refreshes it and loads page one in the new order.
            commentListPresenter.comments.clear();
            commentListPresenter.loadedCount = 0;
            commentListPresenter.seenIds.clear();
            CommentListPresenter.CommentListView commentListView = commentListPresenter.view;
            List<Comment> list = commentListPresenter.comments;
            CommentFragment commentFragment = (CommentFragment) commentListView;
            commentFragment.adapter.comments = list;
            commentFragment.adapter.rebuildItems();
            commentFragment.adapter.notifyDataSetChanged();
            commentListPresenter.loadNextPage();
            ((CommentFragment) commentListPresenter.view).mSortMode = ordering;
            ((CommentFragment) commentListPresenter.view).updateMenuVisibility();
        }
        // Sort and help taps are reported as handled whether or not they acted.
        return true;
    }

    /**
     * Each resume posts a ResultDeliveryRunnable with a new CommentFilterBinder for the presenter
     * onto the main executor.
     */
    @Override
    public void onResume() {
        super.onResume();
        CommentListPresenter commentListPresenter = this.presenter;
        CommentFilterBinder commentFilterBinder = new CommentFilterBinder(commentListPresenter);
        CommentsProvider commentsProvider = (CommentsProvider) commentListPresenter.sink;
        TaskExecutor taskExecutor = TaskExecutors.mainExecutor;
        ((ExecutorProvider) taskExecutor).executor.execute(new ResultDeliveryRunnable(commentsProvider, commentFilterBinder));
    }

    /**
     * Runs after onCreateView, so mViewHolder is set here.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mViewHolder.onItemClick.setAdapter(this.adapter);
        // The feedback view stands in for the list while it has no rows.
        this.mViewHolder.onItemClick.setEmptyView(this.mViewHolder.feedbackView);
        this.mViewHolder.onItemClick.setHasFixedSize(true);

        RecyclerView.ItemAnimator itemAnimator = this.mViewHolder.onItemClick.getItemAnimator();
        // Turning off change animations keeps vote and expand redraws from cross-fading their
        // rows.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        this.mViewHolder.layoutManager = new LinearLayoutManager(view.getContext());
        this.mViewHolder.onItemClick.setLayoutManager(this.mViewHolder.layoutManager);

        // The feedback view's action button retries by loading the next page.
        this.mViewHolder.feedbackView.setActionButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentFragment.this.presenter.loadNextPage();
            }
        });
        this.mViewHolder.onItemClick.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int i, int i2) {
                super.onScrolled(recyclerView, i, i2);
                if (CommentFragment.this.mViewHolder == null) {
                    return;
                }
                int childCount = CommentFragment.this.mViewHolder.layoutManager.getChildCount();
                int itemCount = CommentFragment.this.mViewHolder.layoutManager.getItemCount();
                int firstVisible = CommentFragment.this.mViewHolder.layoutManager.findFirstVisibleItemPosition();
                CommentListPresenter commentListPresenter = CommentFragment.this.presenter;
                // Loads ahead when the last visible row is within 10 of the end. With 8 rows
                // shown, the first at 30 and 48 items, 8 + 30 + 10 = 48 reaches 48 and a page is
                // requested.
                if (childCount + firstVisible + 10 >= itemCount && !commentListPresenter.reachedEnd) {
                    commentListPresenter.loadNextPage();
                }
            }
        });

        CommentListPresenter commentListPresenter = this.presenter;
        CommentsViewHolder commentsViewHolder = ((CommentFragment) commentListPresenter.view).mViewHolder;
        if (commentsViewHolder != null) {
            // Loading state shows until the first page arrives.
            commentsViewHolder.feedbackView.showLoading();
        }
        // A stored 1 selects mode 2, any other value or no value mode 1, for both the presenter
        // and the menu.
        boolean z = ((CommentPreferences) commentListPresenter.voteTask).preferences.getInt("cprp_XisXAfTXQwaLPrvn2Ck6", 0) == 1;
        commentListPresenter.page = z ? 2 : 1;
        ((CommentFragment) commentListPresenter.view).mSortMode = z ? 2 : 1;
        ((CommentFragment) commentListPresenter.view).updateMenuVisibility();
        // Result delivery is posted to the main executor with the presenter's filter callback.
        CommentsProvider commentsProvider = (CommentsProvider) commentListPresenter.sink;
        TaskExecutor taskExecutor = TaskExecutors.mainExecutor;
        ((ExecutorProvider) taskExecutor).executor.execute(new ResultDeliveryRunnable(commentsProvider, commentListPresenter.filterCallback));

        ListenerRegistry registry = this.listenerRegistry;
        // Registered last; onDestroyView removes it again.
        registry.listeners.add(this.newCommentListener);
    }

    @Override
    public void onEdit(CommentItem comment) {
        CommentFragment fragment = (CommentFragment) this.presenter.view;
        FragmentActivity activity = fragment.getActivity();
        Intent intent = new Intent(activity, EditCommentActivity.class);
        intent.putExtra("IOkiKUjUIKfiJgiuJgSdc", ProfileActivityBase.profileToJson(comment.comment));
        // Request code 1 makes onActivityResult copy the edited comment's avatar URL back.
        fragment.startActivityForResult(intent, 1);
    }

    /**
     * Replies are always fetched for the top-level comment: a reply item is swapped for its root
     * first.
     */
    @Override
    public void onLoadMoreReplies(CommentItem item) {
        Comment comment = item.comment;
        Comment root = comment.root;
        if (root != null) {
            comment = root;
        }
        CommentListPresenter commentListPresenter = this.presenter;
        ((CommentFragment) commentListPresenter.view).setItemExpanded(comment, true);
        LoadCommentReplies loadReplies = commentListPresenter.replyPresenters.get();
        CommentLoadCallbackImpl callback = new CommentLoadCallbackImpl(commentListPresenter, comment);
        // The loader's parent and callback must be set before it is handed to the background
        // executor.
        loadReplies.parentComment = comment;
        loadReplies.callback = callback;
        loadReplies.backgroundExecutor.execute(loadReplies);
    }

    public boolean onBackPressed() {
        // Back presses are never consumed here.
        return false;
    }

    /**
     * Holds the list, the new-comment overlay and the feedback view found in initView; the
     * fragment assigns layoutManager and the menu items later.
     */
    public static final class CommentsViewHolder extends ViewInitializer {
        public EmptyRecyclerView onItemClick;
        public View newCommentAnimationContainer;
        public ViewGroup newCommentSlot;
        public BackgroundFeedbackView feedbackView;
        public LinearLayoutManager layoutManager;
        public MenuItem sortByTimeItem;
        public MenuItem sortByRatingItem;

        public CommentsViewHolder(View view) {
            super(view);
        }

        @Override
        public void initView(View view) {
            // The comment list itself, despite the field name.
            this.onItemClick = (EmptyRecyclerView) view.findViewById(android.R.id.list);
            this.newCommentAnimationContainer = view.findViewById(R.id.comments_container_new_comment_animation);
            this.newCommentSlot = (ViewGroup) view.findViewById(R.id.comments_container_new_comment_slot);
            this.feedbackView = (BackgroundFeedbackView) view.findViewById(R.id.comments_background_feedback);
        }
    }
}
