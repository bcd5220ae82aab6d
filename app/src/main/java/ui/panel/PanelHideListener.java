/*
 * Finishes an animated hide for AnimatedPanel. It marks state 3 when the slide starts, and when
 * the slide ends it sets the outer panel view GONE and state to 4, hidden.
 */
package ui.panel;

import android.view.View;
import android.view.animation.Animation;

public class PanelHideListener implements Animation.AnimationListener {
    public final AnimatedPanel panel;

    public PanelHideListener(AnimatedPanel panel) {
        this.panel = panel;
    }

    public void onAnimationEnd(Animation animation) {
        panel.panel.setVisibility(View.GONE);
        panel.state = 4;
    }

    public void onAnimationStart(Animation animation) {
        panel.state = 3;
    }

    public void onAnimationRepeat(Animation animation) {

    }
}
