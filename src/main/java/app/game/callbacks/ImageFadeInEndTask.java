/*
 * Starts the second leg of a drop animation. The image already on screen is carried to the
 * diamonds counter position stored on the activity, and when that animation ends, CoinTickRunnable
 * receives the same activity and image. The whole leg lasts 1300 ms: a 500 ms delay plus 800 ms of
 * motion.
 */
package app.game.callbacks;

import android.widget.ImageView;

import uk.lansadex.idletowers.MainActivity;
import uk.lansadex.idletowers.R;

/**
 * Flies an image toward the coins counter, then hands it to CoinTickRunnable.
 */
public final class ImageFadeInEndTask implements Runnable {

   public final MainActivity activity;
   public final ImageView imageView;

   @Override
   public final void run() {
      MainActivity activity = this.activity;
      ImageView image = this.imageView;
      // totalDiamondsLocation must already be filled in. The image waits 500 ms, then moves and shrinks
      // to 20% over 800 ms, ending one _14sdp above the counter.
      image.animate().setStartDelay(500L).x(activity.totalDiamondsLocation[0]).y(activity.totalDiamondsLocation[1] - activity.dimenPixels(R.dimen._14sdp)).scaleY(0.2F).scaleX(0.2F).setDuration(800L).withEndAction(new CoinTickRunnable(activity, image)).start();
   }

   public ImageFadeInEndTask(MainActivity activity, ImageView imageView) {
      this.activity = activity;
      this.imageView = imageView;
   }
}
