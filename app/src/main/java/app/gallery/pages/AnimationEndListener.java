/*
 * Animation listener that acts only when an animation ends. It casts the owner's presenter to
 * FeedPresenterImpl and throws if that presenter is null. The start and repeat callbacks do
 * nothing.
 */
package app.gallery.pages;

import android.view.animation.Animation;

import java.util.Objects;

import app.feed.vote.FeedPresenterImpl;

public class AnimationEndListener implements Animation.AnimationListener {

   public final BaseGalleryFragment owner;

   public AnimationEndListener (BaseGalleryFragment owner) {
      this.owner = owner;
   }

   @Override
   public void onAnimationStart (Animation animation) {

   }

   @Override
   public void onAnimationEnd (Animation animation) {
      Objects.requireNonNull((FeedPresenterImpl) owner.presenter);
   }

   @Override
   public void onAnimationRepeat (Animation animation) {

   }
}
