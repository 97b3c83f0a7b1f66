/*
 * Starts a projectile's frame animation and schedules its cleanup. After projectileDelay
 * milliseconds, a ProjectileRemoveRunnable runs on uiHandler with the same drawable and image
 * view. Because the animation is started before the post, the delay counts from when the
 * projectile begins to play.
 */
package app.game.callbacks;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import uk.lansadex.idletowers.MainActivity;

public final class StartAnimationRunnable implements Runnable {

   public final MainActivity activity;
   public final AnimationDrawable animation;
   public final ImageView imageView;


   @Override
   public final void run() {
      MainActivity activity = this.activity;
      AnimationDrawable animationDrawable = this.animation;
      ImageView view = this.imageView;
      animationDrawable.start();
      activity.uiHandler.postDelayed(new ProjectileRemoveRunnable(activity, animationDrawable, view), activity.projectileDelay);
   }

   public StartAnimationRunnable(MainActivity activity, AnimationDrawable animation, ImageView imageView) {
      this.activity = activity;
      this.animation = animation;
      this.imageView = imageView;
   }
}
