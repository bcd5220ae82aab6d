/*
 * Replaces ProgressBar's instant primary and secondary progress jumps with eased ValueAnimator
 * transitions that run from the current value to the new one over animationDuration milliseconds.
 * Each kind of progress keeps one animator, built on first use and then retargeted. A new request
 * cancels the running animation, so the new one starts from wherever the bar stopped. Both
 * animators are cancelled when the view detaches. With animate off, values are applied directly.
 */
package com.pelrano.memedroid.views.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ProgressBar;

public class AnimatingProgressBar extends ProgressBar {

    /**
     * One interpolator, shared by every instance and both animators; it eases in and out.
     */
    public static final Interpolator interpolator = new AccelerateDecelerateInterpolator();

    public ValueAnimator progressAnimator;
    public ValueAnimator secondaryProgressAnimator;

    /**
     * When false, the setters skip animation and apply values at once.
     */
    public boolean animate = true;
    public int animationDuration = 500;

    public AnimatingProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AnimatingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stops running animators so their update listeners no longer set progress on a detached view.
     */
    @Override public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        if (secondaryProgressAnimator != null) {
            secondaryProgressAnimator.cancel();
        }
    }

    public void setAnimate(boolean animate) {
        this.animate = animate;
    }

    public void setAnimationDuration(int animationDuration) {
        this.animationDuration = animationDuration;
    }

    /**
     * Cancelling first freezes the bar at its current animated value. For example, midway through
     * 40→80 at 55, a call to setProgress(20) animates 55→20.
     */
    @Override public synchronized void setProgress(int progress) {
        if (!animate) {
            super.setProgress(progress);
            return;
        }

        if (progressAnimator != null) {
            progressAnimator.cancel();
        }

        if (progressAnimator == null) {
            // The first call creates the animator and its listener. Later calls reuse the
            // animator, so only one update listener is ever attached.
            progressAnimator = ValueAnimator.ofInt(getProgress(), progress);
            progressAnimator.setInterpolator(interpolator);
            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // Calls super so the animated value is applied directly and does not start
                    // another animation through this override.
                    AnimatingProgressBar.super.setProgress((Integer) valueAnimator.getAnimatedValue());
                }
            });
        } else {
            progressAnimator.setIntValues(getProgress(), progress);
        }

        progressAnimator.setDuration(animationDuration);
        progressAnimator.start();
    }

    /**
     * Same flow as setProgress, applied to the secondary progress with its own animator.
     */
    @Override public synchronized void setSecondaryProgress(int secondaryProgress) {
        if (!animate) {
            super.setSecondaryProgress(secondaryProgress);
            return;
        }

        if (secondaryProgressAnimator != null) {
            secondaryProgressAnimator.cancel();
        }

        if (secondaryProgressAnimator == null) {
            secondaryProgressAnimator = ValueAnimator.ofInt(getSecondaryProgress(), secondaryProgress);
            secondaryProgressAnimator.setInterpolator(interpolator);
            secondaryProgressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    AnimatingProgressBar.super.setSecondaryProgress((Integer) valueAnimator.getAnimatedValue());
                }
            });
        } else {
            secondaryProgressAnimator.setIntValues(getSecondaryProgress(), secondaryProgress);
        }

        secondaryProgressAnimator.setDuration(animationDuration);
        secondaryProgressAnimator.start();
    }
}
