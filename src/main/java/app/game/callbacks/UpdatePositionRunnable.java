package app.game.callbacks;

import java.util.Random;

import uk.lansadex.idletowers.MainActivity;

public final class UpdatePositionRunnable implements Runnable {

   public final MainActivity activity;

   @Override
   public final void run() {
      MainActivity activity = this.activity;
      activity.enemyEntrance.getLocationOnScreen(activity.enemyEntranceLocation);
      activity.enemyEnd.getLocationOnScreen(activity.enemyEndLocation);
      // The difference is cast to float before dividing, so the fraction is not truncated. For
      // example, entrance at 200, end at 800 and a 1200 ms walk give 0.5 px per ms.
      activity.enemyPixelsPerMs = (float)(activity.enemyEndLocation[1] - activity.enemyEntranceLocation[1]) / activity.enemyWalkDuration;
      if(activity.gameRunning) {
         // heroNames must not be empty here, because nextInt needs a positive bound.
         activity.spawnEnemy((new Random()).nextInt(activity.heroNames.size()));
      }

   }

   public UpdatePositionRunnable(MainActivity activity) {
      this.activity = activity;
   }
}
