/*
 * Touch listener that lets the user swipe a view sideways to dismiss it. A down event starts a
 * VelocityTracker, and mostly horizontal moves past the touch slop turn on swiping, which drags
 * and fades the view. An up event either slides the view off and collapses its height, or animates
 * it back. The collapse uses CollapseUpdateListener for each frame and DismissEndListener at the
 * end, both reading this listener's public fields. Cancel and up reset all transient state, and
 * events arriving with no tracker are ignored.
 */
package app.ui.listing;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.Objects;

public class SwipeDismissTouchListener implements View.OnTouchListener {


    /**
     * Marker type; DismissEndListener casts it to GalleryOwnerHolder.
     */
    public interface DismissListener { }

    // Cached ViewConfiguration and system-wide constant values
    public int mSlop;
    /**
     * Lower bound for a dismissing fling in pixels per second: sixteen times the system minimum.
     */
    public int mMinFlingVelocity;
    public int mMaxFlingVelocity;
    /**
     * Platform short animation duration, used for every slide, fade and collapse.
     */
    public long mAnimationTime;

    // Fixed properties
    public View mView;
    public DismissListener mDismissListener;
    public int mViewWidth = 1; // 1 and not 0 to prevent dividing by zero

    // Transient properties
    public float mDownX;
    public float mDownY;
    public boolean mSwiping;
    /**
     * Non-null only between a down event and the next up or cancel; the other cases do nothing
     * without it.
     */
    public VelocityTracker mVelocityTracker;
    /**
     * Touch slop carrying the sign of the drag, subtracted from the translation so the view does
     * not jump by the slop when swiping starts.
     */
    public int mSwipingSlop;
    /**
     * Latest horizontal drag distance, reset to 0 when the gesture ends.
     */
    public float mTranslationX;
    public Object mPendingTag;




    /**
     * Constructs a new swipe-to-dismiss touch listener for the given view.
     *
     * @param pView The view to make dismissable.
     * @param pTag Ignored; the pending tag is always null.
     * @param pDismissListener The callback to notifyTo when the user swipes the view off
     */
    public SwipeDismissTouchListener(View pView, Object pTag, DismissListener pDismissListener) {
        ViewConfiguration lVc = ViewConfiguration.get(pView.getContext());
        mSlop = lVc.getScaledTouchSlop();
        mMinFlingVelocity = lVc.getScaledMinimumFlingVelocity() * 16;
        mMaxFlingVelocity = lVc.getScaledMaximumFlingVelocity();
        mAnimationTime = pView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
        mView = pView;
        mPendingTag = null;
        mDismissListener = pDismissListener;
    }

    @Override
    public boolean onTouch(View pView, MotionEvent pMotionEvent) {
        // offset because the view is translated during swipe
        pMotionEvent.offsetLocation(mTranslationX, 0);

        // The view may not be measured when the listener is built, so its width is read again
        // until it exceeds 1.
        if (mViewWidth < 2) {
            mViewWidth = mView.getWidth();
        }

        switch (pMotionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                mDownX = pMotionEvent.getRawX();
                mDownY = pMotionEvent.getRawY();
                // TODO ensure this is a vertical scroll?

                Objects.requireNonNull(mDismissListener);
                // Tracking starts here; returning false leaves the down event to the view's own
                // handling, so taps still work.
                mVelocityTracker = VelocityTracker.obtain();
                mVelocityTracker.addMovement(pMotionEvent);
                return false;
            }

            case MotionEvent.ACTION_CANCEL: {
                if (mVelocityTracker == null) {
                    break;
                }

                // Cancel always animates the view back, whether or not a swipe had started.
                mView.animate()
                        .translationX(0)
                        .alpha(1)
                        .setDuration(mAnimationTime)
                        .setListener(null);
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mTranslationX = 0;
                mDownX = 0;
                mDownY = 0;
                mSwiping = false;
                break;
            }

            case MotionEvent.ACTION_UP: {
                if (mVelocityTracker == null) {
                    break;
                }

                float lDeltaX = pMotionEvent.getRawX() - mDownX;
                mVelocityTracker.addMovement(pMotionEvent);
                // Units of 1000 give velocities in pixels per second.
                mVelocityTracker.computeCurrentVelocity(1000);
                float lVelocityX = mVelocityTracker.getXVelocity();
                float lAbsVelocityX = Math.abs(lVelocityX);
                float lAbsVelocityY = Math.abs(mVelocityTracker.getYVelocity());
                boolean lDismiss = false;
                boolean lDismissRight = false;
                // Example: a 1000 px wide view is dismissed when dragged more than 500 px in
                // either direction after swiping started.
                if (Math.abs(lDeltaX) > mViewWidth / 2 && mSwiping) {
                    lDismiss = true;
                    lDismissRight = lDeltaX > 0;
                } else if (mMinFlingVelocity <= lAbsVelocityX && lAbsVelocityX <= mMaxFlingVelocity
                        && lAbsVelocityY < lAbsVelocityX && lAbsVelocityY < lAbsVelocityX && mSwiping) {
                    // dismiss only if flinging in the same direction as dragging
                    lDismiss = (lVelocityX < 0) == (lDeltaX < 0);
                    lDismissRight = mVelocityTracker.getXVelocity() > 0;
                }
                // Dismissing slides the view a full width off toward the dragged side while fading
                // it out, then collapses its height.
                if (lDismiss) {
                    // dismiss
                    mView.animate()
                            .translationX(lDismissRight ? mViewWidth : -mViewWidth)
                            .alpha(0)
                            .setDuration(mAnimationTime)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator pAnimation) {
                                    // collapse the dismissed view's height down to 1px
                                    SwipeDismissTouchListener lOwner = SwipeDismissTouchListener.this;
                                    ViewGroup.LayoutParams lLayoutParams = lOwner.mView.getLayoutParams();
                                    int lOriginalHeight = lOwner.mView.getHeight();
                                    // DismissEndListener gets the original height to restore once
                                    // the collapse ends, while CollapseUpdateListener applies each
                                    // frame.
                                    ValueAnimator lAnimator = ValueAnimator.ofInt(lOriginalHeight, 1).setDuration(lOwner.mAnimationTime);
                                    lAnimator.addListener(new DismissEndListener(lOwner, lLayoutParams, lOriginalHeight));
                                    lAnimator.addUpdateListener(new CollapseUpdateListener(lOwner, lLayoutParams));
                                    lAnimator.start();
                                }
                            });
                } else if (mSwiping) {
                    // cancel
                    mView.animate()
                            .translationX(0)
                            .alpha(1)
                            .setDuration(mAnimationTime)
                            .setListener(null);
                }
                // Runs on every up that has a tracker, whether or not the view was dismissed.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mTranslationX = 0;
                mDownX = 0;
                mDownY = 0;
                mSwiping = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (mVelocityTracker == null) {
                    break;
                }

                mVelocityTracker.addMovement(pMotionEvent);
                float lDeltaX = pMotionEvent.getRawX() - mDownX;
                float lDeltaY = pMotionEvent.getRawY() - mDownY;
                // Example with slop 16: a move of 40 px across and 15 px down starts a swipe, but
                // 25 px down does not, since it must be under half of 40.
                if (Math.abs(lDeltaX) > mSlop && Math.abs(lDeltaY) < Math.abs(lDeltaX) / 2) {
                    mSwiping = true;
                    mSwipingSlop = (lDeltaX > 0 ? mSlop : -mSlop);
                    // Keeps a scrolling parent from taking over the gesture once swiping starts.
                    mView.getParent().requestDisallowInterceptTouchEvent(true);

                    // Cancel listview's touch
                    MotionEvent lCancelEvent = MotionEvent.obtain(pMotionEvent);
                    lCancelEvent.setAction(MotionEvent.ACTION_CANCEL |
                            (pMotionEvent.getActionIndex()
                                    << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                    // Sent to the view itself, so it drops any press state begun on down.
                    mView.onTouchEvent(lCancelEvent);
                    lCancelEvent.recycle();
                }

                if (mSwiping) {
                    mTranslationX = lDeltaX;
                    // The view trails the finger by the slop. Alpha is 1 - 2*|dx|/width clamped to
                    // 0..1, so width 1000 and dx 250 give 0.5, reaching 0 at 500.
                    mView.setTranslationX(lDeltaX - mSwipingSlop);
                    // TODO use an ease-out interpolator or such
                    mView.setAlpha(Math.max(0f, Math.min(1f,
                            1f - 2f * Math.abs(lDeltaX) / mViewWidth)));
                    // Consuming moves while swiping keeps them from the view's own handling.
                    return true;
                }
                break;
            }
        }
        return false;
    }
}
