/*
 * Finishes an animated show for AnimatedPanel. It marks state 2 when the slide starts, and when
 * the slide ends it sets state to 1, shown, and keeps the outer panel view VISIBLE.
 */
package ui.panel;

import android.view.View;
import android.view.animation.Animation;

public class PanelShowListener implements Animation.AnimationListener {
    public final AnimatedPanel panel;

    public PanelShowListener(AnimatedPanel panel) {
        this.panel = panel;
    }

    public void onAnimationEnd(Animation animation) {
        panel.state = 1;
        panel.panel.setVisibility(View.VISIBLE);
    }

    public void onAnimationStart(Animation animation) {
        panel.state = 2;
    }

    public void onAnimationRepeat(Animation animation) {

    }
}
