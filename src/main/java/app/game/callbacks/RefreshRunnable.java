/*
 * Wraps MainActivity.triggerArrowRain in a Runnable, so that whatever runs it, such as a Handler
 * post, triggers the arrow rain at that later time.
 */
package app.game.callbacks;

import uk.lansadex.idletowers.MainActivity;

public final class RefreshRunnable implements Runnable {

   public final MainActivity activity;

   @Override
   public final void run() {
      MainActivity activity = this.activity;
      activity.triggerArrowRain();
   }

   public RefreshRunnable(MainActivity activity) {
      this.activity = activity;
  }
}
