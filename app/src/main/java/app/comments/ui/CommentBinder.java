/*
 * Binds comment data into parent and reply rows. createViewHolder inflates a row type, and bindRow
 * calls bindComment for the shared text, votes, avatar, buttons and listeners, then colors the
 * title area by row kind. Only the row named by highlightedId shows its action menu: fadeInRow and
 * fadeOutRow animate that menu in and out, and HighlightAnimationListener posts a delayed fade-out
 * that is kept in pendingCallback and guarded by animationToken. Holders are reused for other
 * comments, so every delayed step first checks that holder.commentId still equals the comment it
 * started for. readOnly turns off listeners and the hidden-text substitution for previews.
 */
package app.comments.ui;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.framework.App;

import java.lang.ref.WeakReference;

import app.comment.model.Comment;
import app.emoticon.store.MemeticonRenderer;
import app.image.load.AppImageLoader;
import app.image.load.PicassoRequest;
import app.ui.listing.MemeUtils;
import app.ui.listing.RelativeTimeFormatter;
import app.ui.tooltip.TooltipOnLongClickListener;
import common.state.IdEncoder;
import app.util.ListUtils;

public class CommentBinder {

    /**
     * Renders comment text with emoticons into a TextView; the constructor takes it from the
     * application's component.
     */
    public MemeticonRenderer userSettings;
    public final CurrentUserPredicate userChecker;
    public final RelativeTimeFormatter timeFormatter;

    /**
     * Incremented at the start of each menu fade-in. A delayed fade-out runs only if the value
     * still equals the one it saw at its own start, so any newer fade-in cancels it.
     */
    public int animationToken = Integer.MIN_VALUE;

    /**
     * Id of the comment whose action menu is open or opening. fadeOutRow sets it to -1, so at most
     * one row shows its menu.
     */
    public long highlightedId;

    /**
     * Delayed auto-fade-out posted by HighlightAnimationListener. It is held weakly, so the binder
     * alone does not keep it reachable, and fadeInRow can still run it early.
     */
    public WeakReference<Runnable> pendingCallback;

    /**
     * When true, bindComment attaches no listeners and leaves the vote buttons invisible. Reply
     * footers stay hidden, and low-score comments show their body.
     */
    public boolean readOnly;

    /**
     * Set by the comment list that hosts the rows.
     */
    public boolean isEmbedded;

    public CommentBinder(Activity activity) {
        CurrentUserPredicate userChecker = new CurrentUserChecker(activity);
        this.userSettings = ((App) activity.getApplicationContext()).appComponent.memeticonRenderer();
        this.userChecker = userChecker;
        this.timeFormatter = new RelativeTimeFormatter(activity);
    }

    /**
     * Runs the pending auto-fade-out now, if one was stored and not collected. The callback checks
     * the token and the holder itself, so it may do nothing.
     */
    public final void runPendingCallback() {
        Runnable callback = null;
        if (pendingCallback != null) {
            callback = pendingCallback.get();
        }
        if (callback != null) {
            callback.run();
        }
    }

    /**
     * View type 0 inflates the root parent layout. Any other value falls to the default branch and
     * gives a reply row.
     */
    public CommentViewHolder createViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            default:
                return new ReplyViewHolder(ListUtils.inflate(parent, R.layout.row_comments_comment_reply, parent, false));

            case 0:
                return new ParentViewHolder(ListUtils.inflate(parent, R.layout.row_comments_root_parent_comment, parent, false));
        }
    }

    /**
     * Hides the highlighted row's menu with a 300 ms fade and returns at once for any other
     * comment. highlightedId is cleared first, so a second call for the same item does nothing.
     */
    public final void fadeOutRow(final CommentViewHolder holder, final CommentItem item) {
        if (item.comment.id != highlightedId) {
            return;
        }
        highlightedId = -1;
        // Made visible so the fade starts from a shown view, even if a rebind had set it GONE.
        holder.menuContainer.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation anim) {
                // 2 marks a fade-out in progress; 1 is the resting, hidden state.
                item.animationState = 2;
            }

            @Override
            public void onAnimationRepeat(Animation anim) {
            }

            @Override
            public void onAnimationEnd(Animation anim) {
                item.animationState = 1;
                // The holder may have been rebound to another comment during the 300 ms, so the
                // menu is hidden only if the holder still shows this one.
                if (holder.commentId == item.comment.id) {
                    holder.menuContainer.setVisibility(View.GONE);
                }
            }
        });

        holder.menuContainer.startAnimation(animation);
    }

    /**
     * Toggles the action menu of a tapped row. The value IdEncoder.encodeState gives for
     * item.animationState chooses between fading in, fading out or doing nothing.
     */
    public final void fadeInRow(final CommentViewHolder holder, final CommentItem item) {
        int state = item.animationState;

        // A state other than 1 on a row that is not highlighted is stale, so it is treated as the
        // resting state.
        if (highlightedId != item.comment.id && state != 1) {
            state = 1;
        }

        // Any pending fade-out of the previously opened menu runs before highlightedId is
        // replaced, so fadeOutRow still matches that row's id.
        runPendingCallback();

        switch (IdEncoder.encodeState(state)) {
            case 1:
                break;

            case 0:
                // Set before the animation starts, so bindComment can keep the menu visible if the
                // row is rebound meanwhile.
                highlightedId = item.comment.id;
                holder.menuContainer.setVisibility(View.VISIBLE);
                AlphaAnimation animation = new AlphaAnimation(0f, 1f);
                animation.setDuration(300);
                animation.setAnimationListener(new HighlightAnimationListener(this, item, holder));
                holder.menuContainer.startAnimation(animation);
                break;

            case 3:
                fadeOutRow(holder, item);
                break;
        }
    }

    public final void bindComment(final CommentViewHolder holder, final CommentItem item, final CommentActionListener actionListener) {
        // Stored first, because listeners and delayed animations compare against it to detect a
        // recycled holder.
        holder.commentId = item.comment.id;
        holder.authorLabel.setText(item.comment.text);
        setCommentText(holder.textLabel, item);

        Comment comment = item.comment;
        // Score is positives minus negatives, where negatives are votes - positiveVotes. For
        // example, 7 positive of 10 votes gives 14 - 10 = 4, shown as "+4"; 3 of 10 gives -4,
        // shown as "-4" by the number's own sign; 5 of 10 gives "0".
        int votes = comment.positiveVotes * 2 - comment.votes;
        StringBuilder votesText = new StringBuilder();
        if (votes > 0) {
            votesText.append("+");
        }
        votesText.append(votes);
        holder.votesLabel.setText(votesText.toString());
        // The negative color applies only when positives are fewer than negatives; a tie such as 5
        // of 10 uses the positive color.
        holder.votesLabel.setTextColor(comment.positiveVotes < comment.votes - comment.positiveVotes
                ? MemeUtils.COLOR_NEGATIVE
                : MemeUtils.COLOR_SECONDARY_POSITIVE);
        holder.dateLabel.setText(timeFormatter.formatTimeAgoAt(timeFormatter.clock.getCurrentTime(), item.comment.lastUpdate));

        RoundedImageView avatar = holder.avatar;
        RoundedImageView avatarBorder = holder.avatarBorder;

        AppImageLoader imageLoader = AppImageLoader.getInstance(avatar.getContext());
        // Swap a short file extension for the small thumbnail variant of the avatar.
        String avatarUrl = item.comment.author;
        // A null value skips the rewrite and goes to the loader unchanged.
        if (avatarUrl != null) {
            int lastIndexOf = avatarUrl.lastIndexOf('.');
            // The dot counts only if at most four characters follow it. For "a/p.jpeg", the length
            // is 8 and the dot is at 3, so 8 - 3 = 5 qualifies; a dot further back in the path
            // does not.
            if (lastIndexOf != -1 && avatarUrl.length() - lastIndexOf <= 5) {
                StringBuilder builder = new StringBuilder().append(avatarUrl.substring(0, lastIndexOf)).append("_thumb_s");
                avatarUrl = ListUtils.appendSubstring(avatarUrl, lastIndexOf, avatarUrl.length(), builder);
            }
        }
        ((PicassoRequest) imageLoader.loadAvatar(avatarUrl)).loadInto(avatar, null);

        Resources r = avatar.getContext().getResources();
        int avatarColor;
        // Border color order: the current user's color first, then comments_uploader when
        // comment.hidden is set, otherwise the default.
        if (((CurrentUserChecker) userChecker).isAuthor(item.comment)) {
            avatarColor = r.getColor(R.color.comments_current_user);
        } else if (item.comment.hidden) {
            avatarColor = r.getColor(R.color.comments_uploader);
        } else {
            avatarColor = r.getColor(R.color.avatar_color_default);
        }
        avatar.setBorderColor(avatarColor);
        // The outer ring uses the same RGB at alpha 0x55 out of 0xFF, about one third opaque.
        avatarBorder.setBorderColor(Color.argb(0x55, Color.red(avatarColor), Color.green(avatarColor), Color.blue(avatarColor)));

        View btnUp = holder.upvoteButton;
        View btnDown = holder.downvoteButton;
        // voteState 1 and 2 are the two recorded votes. CommentItem defaults to 3, which selects
        // neither button.
        boolean isUpvotedState = item.voteState == 1;
        boolean isDownvotedState = item.voteState == 2;
        boolean votedState = isUpvotedState || isDownvotedState;

        final boolean ownComment = ((CurrentUserChecker) userChecker).isAuthor(item.comment);
        // Voting needs all five conditions: not the user's own comment, not pinned, no vote yet,
        // not readOnly, and comment.disliked set.
        final boolean canVote = !ownComment && !item.comment.pinned &&
                        !votedState && !readOnly && item.comment.disliked;
        // A recorded vote keeps its button enabled but not clickable; see updateActionView.
        updateActionView(btnUp, canVote, isUpvotedState, !item.comment.pinned &&
                !ownComment && !readOnly);
        updateActionView(btnDown, canVote, isDownvotedState, !item.comment.pinned &&
                !ownComment && !readOnly);

        boolean isAuthor = ((CurrentUserChecker) userChecker).isAuthor(item.comment);
        boolean showEdit = item.comment.liked;
        boolean showReport = !isAuthor && item.comment.disliked;
        boolean showReply = !isAuthor && item.comment.disliked;

        // The menu shows only on the highlighted row, and only if at least one of its three
        // buttons is visible.
        boolean showMenu = item.comment.id == highlightedId && (showReport || showEdit || showReply);

        holder.menuContainer.setVisibility(showMenu ? View.VISIBLE : View.GONE);
        holder.editButton.setVisibility(showEdit ? View.VISIBLE : View.GONE);
        holder.replyButton.setVisibility(showReply ? View.VISIBLE : View.GONE);
        holder.reportButton.setVisibility(showReport ? View.VISIBLE : View.GONE);

        // readOnly rows get no listeners. Preview holders are created fresh on each call, so they
        // carry none from earlier binds.
        if(!readOnly) {
            holder.avatar.setOnClickListener(new DeleteClickListener(actionListener, item));

            holder.touchComment.setOnClickListener(new CommentVoteClickListener(this, item, holder));
            holder.upvoteButton.setOnClickListener(new ReplyClickListener(item, actionListener));
            holder.downvoteButton.setOnClickListener(new ModerationClickListener(item, actionListener));
            holder.replyButton.setOnClickListener(new PostClickListener(this, actionListener, item));
            holder.reportButton.setOnClickListener(new ShareClickListener(this, actionListener, item));
            holder.editButton.setOnClickListener(new DismissClickListener(this, actionListener, item));

            holder.menuContainer.setOnClickListener(new CommentActionClickListener(this, holder, item));

            Context context = holder.itemView.getContext();
            holder.reportButton.setOnLongClickListener(new TooltipOnLongClickListener(context.getString(R.string.report)));
            holder.editButton.setOnLongClickListener(new TooltipOnLongClickListener(context.getString(R.string.edit)));
            holder.replyButton.setOnLongClickListener(new TooltipOnLongClickListener(context.getString(R.string.reply)));
        }

        // Non-highlighted rows reset the background, since a reused holder may still show an
        // earlier tint.
        if(!item.highlighted) {
            holder.itemView.setBackgroundColor(0);
        } else {
            // Cleared so the fade runs once and not again on the next rebind.
            item.highlighted = false;
            final long commentId = holder.commentId;
            int from = holder.itemView.getContext().getResources().getColor(R.color.comments_current_user);
            int to = holder.itemView.getContext().getResources().getColor(R.color.transparent);

            // Fades the row background from the current-user color to none (the theme shows) over one second.
            ValueAnimator anim = ValueAnimator.ofObject(new ArgbEvaluator(), from, to);
            anim.setInterpolator(new AccelerateInterpolator());
            anim.setDuration(1000);
            // The listener stops painting once the holder shows another comment.
            anim.addUpdateListener(new HighlightUpdateListener(this, commentId, holder));
            anim.start();
        }
    }

    /**
     * Selected buttons play the partial fade-in, and others have any running animation cleared.
     * INVISIBLE rather than GONE keeps the button's space. A selected button stays enabled even
     * when it is not clickable.
     */
    public void updateActionView(View view, boolean clickable, boolean isSelected, boolean visible) {
        if (isSelected) {
            view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.partial_fade_in));
        } else {
            view.clearAnimation();
        }

        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        view.setEnabled(isSelected | clickable);
        view.setClickable(clickable);
    }

    /**
     * Builds a standalone row for one comment. Comments without a root get the parent layout and
     * others the reply layout, bound with a listener whose methods do nothing.
     */
    public View createPreviewView(ViewGroup parent, CommentItem comment) {
        CommentViewHolder holder = createViewHolder(parent, comment.comment.root == null ? 0 : 1);
        bindRow(holder, 0, comment, new CommentActionListener() {
            @Override
            public void onVoteUp(CommentItem item) {
            }

            @Override
            public void showMessage(String author) {
            }

            @Override
            public void onVoteDown(CommentItem item) {
            }

            @Override
            public void onReply(CommentItem item) {
            }

            @Override
            public void onEdit(CommentItem item) {
            }

            @Override
            public void onOptions(CommentItem item) {
            }

            @Override
            public void onLoadMoreReplies(CommentItem item) {
            }
        });
        return holder.itemView;
    }

    /**
     * Binds the shared content through bindComment, then colors the row by kind; position is not
     * read here.
     */
    public void bindRow(CommentViewHolder row, final int position, final CommentItem item, CommentActionListener listener) {
        if (row instanceof ParentViewHolder) {
            ParentViewHolder holder = (ParentViewHolder) row;
            bindComment(holder, item, listener);

            Resources r = holder.itemView.getContext().getResources();

            int titleBg;
            int dateColor;
            int textColor = r.getColor(R.color.comments_text_white);
            // For the current user and for hidden comments, the author text takes the darker
            // dateColor; the default case keeps the white text.
            if (((CurrentUserChecker) userChecker).isAuthor(item.comment)) {
                titleBg = r.getColor(R.color.comments_current_user);
                dateColor = r.getColor(R.color.comments_current_user_dark);
                textColor = dateColor;
            } else if (item.comment.hidden) {
                titleBg = r.getColor(R.color.comments_uploader);
                dateColor = r.getColor(R.color.comments_uploader_dark);
                textColor = dateColor;
            } else {
                titleBg = r.getColor(R.color.app_main_color);
                dateColor = r.getColor(R.color.app_main_color_darker);
            }

            holder.authorLabel.setTextColor(textColor);
            holder.dateLabel.setTextColor(dateColor);
            holder.titleContainer.setBackgroundColor(titleBg);

            // The divider shows only under roots that have replies.
            if ( item.comment.replies.isEmpty()) {
                holder.divider.setVisibility(View.GONE);
            } else  {
                holder.divider.setVisibility(View.VISIBLE);
            }
        } else {
            ReplyViewHolder holder = (ReplyViewHolder) row;
            bindComment(holder, item, listener);

            Resources r = holder.itemView.getContext().getResources();

            int titleBg;
            int dateColor;
            int textColor = r.getColor(R.color.transparent);
            if (((CurrentUserChecker) userChecker).isAuthor(item.comment)) {
                titleBg = r.getColor(R.color.comments_current_user_dark_mid);
                dateColor = r.getColor(R.color.comments_current_user_dark_mid);
            } else if (item.comment.hidden) {
                titleBg = r.getColor(R.color.comments_uploader);
                dateColor = r.getColor(R.color.comments_uploader);
            } else {
                titleBg = r.getColor(R.color.app_main_color_darker_mid);
                dateColor = r.getColor(R.color.app_main_color_darker_mid);
            }

            holder.authorLabel.setTextColor(titleBg);
            holder.dateLabel.setTextColor(dateColor);
            holder.titleContainer.setBackgroundColor(textColor);

            // voteHidden collapses the comment body, leaving the footer area.
            holder.commentRow.setVisibility(item.voteHidden ? View.GONE : View.VISIBLE);

            // Dereferenced below whenever the footer shows, so a reply flagged hasMoreReplies must
            // have a parent item.
            final CommentItem parent = item.parent;

            // The footer and load-more controls appear only on rows flagged hasMoreReplies, and
            // never in readOnly.
            if (!item.hasMoreReplies || readOnly) {
                holder.divider.setVisibility(View.VISIBLE);
                holder.threadFooter.setVisibility(View.GONE);
            } else {
                holder.threadFooter.setVisibility(View.VISIBLE);
                holder.loadMoreContainer.setVisibility(item.comment.isFull() ? View.VISIBLE : View.GONE);
                // While parent.expanded is set, the load-more button is swapped for a progress
                // indicator.
                if (!item.comment.isFull()) {
                    holder.loadMoreContainer.setVisibility(View.VISIBLE);
                    holder.loadMoreButton.setVisibility(parent.expanded ? View.GONE : View.VISIBLE);
                    holder.loadMoreProgress.setVisibility(parent.expanded ? View.VISIBLE : View.GONE);
                } else {
                    holder.loadMoreContainer.setVisibility(View.GONE);
                }
                holder.loadMoreButton.setOnClickListener(new EditClickListener(listener, item));
                holder.footerReply.setOnClickListener(new ParentClickListener(item, listener));
                holder.divider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Picks one of three texts: an unavailable placeholder when comment.disliked is false, a
     * hidden placeholder for low-score comments outside readOnly, and otherwise the body.
     */
    public final void setCommentText(TextView dst, CommentItem item) {

        if(!item.comment.disliked) {
            dst.setText(dst.getContext().getString(R.string.comment_no_available_comment_text));
            dst.setTextColor(dst.getContext().getResources().getColor(R.color.text_comments_disabled));
        } else if(isCommentHidden(item) && !readOnly) {
            dst.setText(dst.getContext().getString(R.string.comments_hidden_comment_text));
            dst.setTextColor(dst.getContext().getResources().getColor(R.color.text_comments_hidden));
        } else {
            CharSequence text = item.comment.avatarUrl;

            Comment root = item.comment.root;
            Comment parent = item.comment.parent;
            // The "name:" prefix appears only when the comment has a parent that is not its root,
            // that is, a reply to a reply.
            boolean showReplyTo = root != null && !root.equals(parent) && parent != null;
            if (showReplyTo) {
                // parent.text plus a colon is wrapped in app-colored markup and parsed as HTML,
                // then the body is appended as it is.
                Spanned replyTo = Html.fromHtml(MemeUtils.colorText(dst.getContext(), item.comment.parent.text + ":", R.color.app_main_color));
                text = new SpannableStringBuilder(replyTo).append(text);
            }

            dst.setTextColor(dst.getContext().getResources().getColor(R.color.text_comments_default));
            userSettings.setEmoticonText(dst, text);
        }
    }

    /**
     * True when the score is below -20 and the item is not flagged hidden. For example, 10
     * positive of 45 gives 20 - 45 = -25 and 12 of 45 gives -21, both hidden; 13 of 45 gives -19,
     * which is shown.
     */
    public final boolean isCommentHidden(CommentItem item) {
        Comment comment = item.comment;
        return !item.hidden && (comment.positiveVotes * 2) - comment.votes < -20;
    }

    public interface CurrentUserPredicate {
    }
}
