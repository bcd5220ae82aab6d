/*
 * Listens to the menu fade-in started by CommentBinder.fadeInRow. At start it takes a fresh binder
 * token and marks the item 3. At end it marks the item 4 and, if the holder still shows the
 * comment, posts a fade-out five seconds later and stores it as the binder's pending callback.
 */
package app.comments.ui;

import android.view.animation.Animation;

import java.lang.ref.WeakReference;

public class HighlightAnimationListener implements Animation.AnimationListener {

    public final CommentItem item;
    public final CommentViewHolder holder;
    public final CommentBinder binder;
    public int animationToken;

    public HighlightAnimationListener(CommentBinder binder, CommentItem item, CommentViewHolder holder) {
        this.binder = binder;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The counter lives on the binder, so any later fade-in of any row invalidates this one's
        // delayed fade-out.
        binder.animationToken++;
        animationToken = binder.animationToken;
        item.animationState = 3;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        item.animationState = 4;
        if (holder.commentId == item.comment.id) {
            Runnable callback = new Runnable() {

                @Override
                public void run() {
                    // A newer fade-in has started and now owns the menu.
                    if (binder.animationToken != animationToken) {
                        return;
                    }

                    if (holder.commentId != item.comment.id) {
                        return;
                    }

                    binder.fadeOutRow(holder, item);
                }
            };
            binder.pendingCallback = new WeakReference<Runnable>(callback);
            // Posted on the menu view, and runPendingCallback may run it sooner. After the first
            // run, fadeOutRow ignores a second one because highlightedId no longer matches.
            holder.menuContainer.postDelayed(callback, 5000);
        }
    }
}
