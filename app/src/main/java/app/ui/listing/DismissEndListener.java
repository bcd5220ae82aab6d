/*
 * Runs when the post-dismiss height collapse ends. It hides the background feedback reached
 * through the dismiss listener, then puts the view back to full opacity, zero translation and the
 * height it had before the collapse.
 */
package app.ui.listing;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import app.gallery.pages.GalleryOwnerHolder;

public class DismissEndListener extends AnimatorListenerAdapter {
    public final SwipeDismissTouchListener owner;
    public final ViewGroup.LayoutParams layoutParams;
    public final int targetHeight;

    public DismissEndListener(SwipeDismissTouchListener owner, ViewGroup.LayoutParams lp, int height) {
        this.owner = owner;
        layoutParams = lp;
        targetHeight = height;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        SwipeDismissTouchListener.DismissListener dismissListener = owner.mDismissListener;
        View view = owner.mView;
        Object tag = owner.mPendingTag;
        ((GalleryOwnerHolder) dismissListener).owner.viewHolder.backgroundFeedback.hide();
        owner.mView.setAlpha(1.0F);
        owner.mView.setTranslationX(0.0F);
        // targetHeight is the height captured before the collapse began.
        layoutParams.height = targetHeight;
        owner.mView.setLayoutParams(layoutParams);
    }
}
