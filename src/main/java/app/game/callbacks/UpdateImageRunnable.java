/*
 * Passes the tower view and range fixed at construction on to MainActivity.scheduleAttack when
 * run, so a delayed post of this runnable can trigger that tower's next attack.
 */
package app.game.callbacks;

import android.widget.ImageView;

import uk.lansadex.idletowers.MainActivity;

public final class UpdateImageRunnable implements Runnable {

   public final MainActivity activity;
   public final ImageView towerView;
   public final int range;

   @Override
   public final void run() {
      MainActivity activity = this.activity;
      ImageView towerView = this.towerView;
      int range = this.range;
      // Schedules the next attack only while myTowers is not empty. Otherwise nothing is
      // scheduled.
      if(!activity.myTowers.isEmpty()) {
         activity.scheduleAttack(towerView, range);
      }

   }

   public UpdateImageRunnable(MainActivity activity, ImageView towerView, int range) {
      this.activity = activity;
      this.towerView = towerView;
      this.range = range;
   }
}
