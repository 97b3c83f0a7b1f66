/*
 * Starts the second leg of a drop animation. The icon is carried to the gold bars position stored
 * on the activity, and when that animation ends, GoldCollectRunnable receives the same activity
 * and icon. The whole leg lasts 1300 ms: a 500 ms delay plus 800 ms of motion.
 */
package app.game.callbacks;

import android.widget.ImageView;

import uk.lansadex.idletowers.MainActivity;
import uk.lansadex.idletowers.R;

/**
 * Flies an icon toward the gold bars counter, then hands it to GoldCollectRunnable.
 */
public final class ImageRevealEndTask implements Runnable {

   public final MainActivity activity;
   public final ImageView imageView;

   @Override
   public final void run() {
      MainActivity activity = this.activity;
      ImageView icon = this.imageView;
      // goldBarsLocation must already be filled in. The target sits one _14sdp above it. The icon
      // waits 500 ms, then shrinks to 20% over 800 ms.
      icon.animate().setStartDelay(500L).x(activity.goldBarsLocation[0]).y(activity.goldBarsLocation[1] - activity.dimenPixels(R.dimen._14sdp)).scaleY(0.2F).scaleX(0.2F).setDuration(800L).withEndAction(new GoldCollectRunnable(activity, icon)).start();
   }

   public ImageRevealEndTask(MainActivity activity, ImageView imageView) {
      this.activity = activity;
      this.imageView = imageView;
   }
}
