/*
 * Hides one view, either at once or by sliding it down out of sight and then marking it GONE. The
 * view is held through a weak reference, so the controller does not keep it alive. Each step
 * re-reads the reference and stops if the view has been collected. The animated hide lives in
 * hideRunnable so it can be posted on the view and also run directly.
 */
package app.gallery.pages;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class AutoHideController {

   public static final long DELAY_MILLIS = TimeUnit.SECONDS.toMillis(8L);

   public final WeakReference<View> viewRef;
   public final Runnable hideRunnable = new Runnable() {
      @Override
      public void run() {
         // The view moves from its own position to one full own-height lower (toY 1 relative to
         // self) over 300 ms, so it slides down out of its place before becoming GONE.
         Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
         anim.setDuration(300L);
         anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
               View view = viewRef.get();
               if (view == null) {
                  return;
               }
               view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
         });
         View view = viewRef.get();
         if (view == null) {
            return;
         }
         view.startAnimation(anim);
      }
   };

   public AutoHideController (View view) {
      this.viewRef = new WeakReference<>(view);
   }

   public void hide (boolean animate) {
      View view = viewRef.get();
      // A collected view or one that is already GONE needs no work.
      if (view == null || view.getVisibility() == View.GONE) {
         return;
      }
      if (animate) {
         // Drops any pending posted hide first, so the slide-out cannot start a second time after
         // this run.
         view.removeCallbacks(hideRunnable);
         hideRunnable.run();
      } else {
         view.setVisibility(View.GONE);
      }
   }
}
