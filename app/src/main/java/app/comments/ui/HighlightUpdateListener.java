/*
 * Applies each animated color of the highlight fade to a row's background, skipping frames once
 * the holder has been rebound to a comment with another id.
 */
package app.comments.ui;

import android.animation.ValueAnimator;

public class HighlightUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final long commentId;
    public final CommentViewHolder holder;

    public HighlightUpdateListener(CommentBinder binder, long commentId, CommentViewHolder holder) {
        this.commentId = commentId;
        this.holder = holder;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (commentId != holder.commentId) {
            return;
        }
        // The animator built in bindComment uses ArgbEvaluator, so the value is a boxed ARGB int.
        holder.itemView.setBackgroundColor((Integer) animation.getAnimatedValue());
    }
}
