/*
 * Now and then shows an image at a random spot inside a RelativeLayout and lets the user tap it
 * before it leaves. The constructor adds a hidden, non-clickable ImageView to the container once.
 * A maybeShow() call that passes both the time gap and the random draw places and reveals that
 * view, arms a click handler that calls the subclass's onCaught() and shows a toast, and posts
 * hideRunnable to play the exit animation after displayDuration. Since each call succeeds only
 * rarely, the object appears only if maybeShow() is called often.
 */
package app.gallery.pages;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalvarex.memedroidpro.R;

import app.image.load.ImageRequestBase;
import app.image.load.PicassoRequest;
import app.image.load.RequestBuilder;

import java.util.Random;

/**
 * Helper that allows to display an object which is catchable by the user sometimes.
 */
public abstract class CatchableObjectController {

   public final Random random = new Random();
   public final RelativeLayout container;
   public final RequestBuilder imageProvider;
   /**
    * Chance per maybeShow() call, about 1 in 300. nextFloat() is uniform in [0,1), so only draws
    * below 0.0033333334 show the object.
    */
   public final float spawnChance;
   public final int imageResId;
   /**
    * Milliseconds the object stays visible before hideRunnable starts its exit.
    */
   public final int displayDuration;
   public ImageView imageView;
   /**
    * Wall-clock time of the last appearance. It starts at 0, so the first call is never blocked by
    * the two-second gap.
    */
   public long lastShownTime;

   public Runnable hideRunnable = new Runnable() {
      @Override
      public void run() {
         final ImageView imageView = CatchableObjectController.this.imageView;
         // Runs only while the view is still visible. The click handler is removed before the
         // animation, so the object cannot be caught while it leaves.
         if (imageView != null && imageView.getVisibility() == View.VISIBLE) {
            Animation anim = AnimationUtils.loadAnimation(CatchableObjectController.this.imageView.getContext(), R.anim.hyperspace_jump);
            imageView.setOnClickListener(null);
            imageView.startAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener() {

               @Override
               public void onAnimationStart(Animation animation) {

               }

               @Override
               public void onAnimationEnd(Animation animation) {
                  // After the exit animation the view is GONE and non-clickable until the next
                  // successful maybeShow().
                  imageView.setVisibility(View.GONE);
                  CatchableObjectController.this.imageView.setClickable(false);
               }

               @Override
               public void onAnimationRepeat(Animation animation) {

               }
            });
         }
      }
   };

   public CatchableObjectController(RelativeLayout container, RequestBuilder imageProvider, int imageResId) {
      this.container = container;
      this.imageProvider = imageProvider;
      this.spawnChance = 0.0033333334f;
      this.imageResId = imageResId;
      this.displayDuration = 1000;

      imageView = new ImageView(container.getContext());
      container.addView(imageView);
      // The image is requested without a loading placeholder and bound to the new view, which is
      // then kept hidden until the first appearance.
      ImageRequestBase request = (ImageRequestBase) imageProvider.resource(imageResId);
      request.setLoadingPlaceholder(null);
      ((PicassoRequest) request).loadInto(imageView, null);
      imageView.setVisibility(View.GONE);
      imageView.setClickable(false);
   }

   public void maybeShow() {
      final long now = System.currentTimeMillis();
      if (now - lastShownTime < 2000L) { // wait at least two seconds between appearances
         return;
      }
      if (random.nextFloat() >= spawnChance) {
         return;
      }

      // Recorded only when the object really appears, so failed draws do not restart the
      // two-second wait.
      lastShownTime = now;
      imageView.setImageResource(imageResId);
      // Random left and top margins keep the image inside the container. For example, with a
      // container width of 1000 and an image width of 100, the left margin falls between 0 and
      // 899.
      int maxWidth = (int) (random.nextDouble() * (container.getWidth() - imageView.getWidth()));
      int maxHeight = (int) (random.nextDouble() * (container.getHeight() - imageView.getHeight()));
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
      params.leftMargin = maxWidth;
      params.topMargin = maxHeight;
      imageView.setLayoutParams(params);
      imageView.setVisibility(View.VISIBLE);

      imageView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            onCaught();
            Toast.makeText(v.getContext(), R.string.caught, Toast.LENGTH_SHORT).show();
         }
      });

      // Schedules the exit after displayDuration (1000 ms). The click handler does not cancel it,
      // so the exit still runs after a catch.
      imageView.postDelayed(hideRunnable, displayDuration);
      imageView.setClickable(true);
   }

   public abstract void onCaught();
}
