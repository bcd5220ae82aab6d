/*
 * Shows a short message in a TextView: it slides up into view, stays two seconds after the latest
 * call, then slides down and becomes GONE. Each showText cancels the pending hide and posts it
 * again, so quick repeats extend the display. hideRunnable plays the exit slide, and its listener
 * hides the view once the slide ends.
 */
package app.gallery.pages;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class FlashMessage {

    /**
     * Weak so this helper never keeps the view or its context alive; every method returns without
     * effect once it has been collected.
     */
    public final WeakReference<TextView> textView;

    public FlashMessage(TextView textView) {
        this.textView = new WeakReference<>(textView);
    }

    public void showResource(int resId) {
        TextView textView = this.textView.get();
        if (textView == null) {
            return;
        }

        final String text = textView.getContext().getString(resId);

        showText(text);
    }

    public void showText(String text) {
        TextView textView = this.textView.get();
        if (textView == null) {
            return;
        }

        // Cancels a pending hide so the two-second countdown restarts from this call rather than
        // from the first message.
        textView.removeCallbacks(hideRunnable);
        textView.setText(text);
        // A view that is not visible (GONE after the last hide) slides in; one already showing
        // only fades, marking the text change.
        if (textView.getVisibility() != View.VISIBLE) {
            textView.setVisibility(View.VISIBLE);
            // The Y offset goes from 1.0 to 0 of the view's own height, so it starts one full
            // height below its resting place.
            Animation anim = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            anim.setDuration(300);
            textView.startAnimation(anim);
        } else {
            Animation anim = new AlphaAnimation(0f, 1f);
            anim.setDuration(400);
            anim.setInterpolator(new DecelerateInterpolator(1f));
            textView.startAnimation(anim);
        }
        // With the 300 ms exit slide added, a single message stays on screen about 2.3 s.
        textView.postDelayed(hideRunnable, 2000);
    }

    public final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            Animation anim = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1f);
            anim.setDuration(300);
            // Setting GONE only after the slide finishes lets the next showText take the slide-in
            // branch.
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    TextView textView = FlashMessage.this.textView.get();
                    if (textView == null) {
                        return;
                    }

                    textView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            TextView textView = FlashMessage.this.textView.get();
            if (textView == null) {
                return;
            }

            textView.startAnimation(anim);
        }
    };
}
