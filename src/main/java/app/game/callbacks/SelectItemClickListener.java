/*
 * Claims the free chest for the chosen reward index when tapped. freeChestAvailable is cleared
 * before the rewards are granted, so a second tap finds it false and grants nothing until
 * something sets the flag again.
 */
package app.game.callbacks;

import android.view.View;

import uk.lansadex.idletowers.MainActivity;

public final class SelectItemClickListener implements View.OnClickListener {

   public final MainActivity activity;
   public final int index;

   @Override
   public final void onClick(View view) {
      MainActivity activity = this.activity;
      int index = this.index;
      if(activity.freeChestAvailable) {
         activity.freeChestAvailable = false;
         activity.grantRewards(index);
         // Resets the countdown to the full cooldown and restarts freeChestTimer.
         activity.freeChestTimeRemaining = activity.chestCooldownMs;
         activity.freeChestTimer.start();
      }

   }

   public SelectItemClickListener(MainActivity activity, int index) {
      this.activity = activity;
      this.index = index;
   }
}
