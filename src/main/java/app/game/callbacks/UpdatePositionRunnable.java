package app.game.callbacks;

import java.util.Random;

import uk.lansadex.idletowers.MainActivity;

public final class UpdatePositionRunnable implements Runnable {

   public final MainActivity activity;

   @Override
   public final void run() {
      MainActivity activity = this.activity;
      activity.enemyEntrance.getLocationOnScreen(activity.laneOrigin2);
      activity.enemyEnd.getLocationOnScreen(activity.slotIndexes);
      // The difference is cast to float before dividing, so the fraction is not truncated. For
      // example, lane at 200, end at 800 and height 1200 give 0.5.
      activity.progress = (float)(activity.slotIndexes[1] - activity.laneOrigin2[1]) / activity.adBoostDuration;
      if(activity.gameRunning) {
         // heroNames must not be empty here, because nextInt needs a positive bound.
         activity.spawnEnemy((new Random()).nextInt(activity.heroNames.size()));
      }

   }

   public UpdatePositionRunnable(MainActivity activity) {
      this.activity = activity;
   }
}
