/*
 * Records the on-screen x and y of totalGoldBarsText into the goldBarsLocation array.
 * getLocationOnScreen writes the coordinates into that array in place rather than returning new
 * values.
 */
package app.game.callbacks;

import uk.lansadex.idletowers.MainActivity;

public final class CaptureLocationRunnable implements Runnable {

   public final MainActivity activity;

   @Override
   public final void run() {
      MainActivity activity = this.activity;
      activity.totalGoldBarsText.getLocationOnScreen(activity.goldBarsLocation);
   }

   public CaptureLocationRunnable(MainActivity activity) {
      this.activity = activity;
   }
}
