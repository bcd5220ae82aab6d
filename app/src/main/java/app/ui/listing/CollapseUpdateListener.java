/*
 * Per-frame listener for the height collapse after a swipe dismiss: each animated integer becomes
 * the view's layout height.
 */
package app.ui.listing;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

public class CollapseUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final SwipeDismissTouchListener owner;
    public final ViewGroup.LayoutParams layoutParams;

    public CollapseUpdateListener(SwipeDismissTouchListener owner, ViewGroup.LayoutParams lp) {
        this.owner = owner;
        layoutParams = lp;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast needs an integer animator such as ValueAnimator.ofInt; reapplying the params
        // lays the view out at the new height.
        layoutParams.height = (Integer)valueAnimator.getAnimatedValue();
        owner.mView.setLayoutParams(layoutParams);
    }
}
