/*
 * Collects an idle reward when tapped. It adds the fixed amount given at construction to
 * totalCoins and refreshes the HUD so the new total shows. It then re-enables the menus and scales
 * the idle popup away.
 */
package app.game.callbacks;

import android.view.View;

import uk.lansadex.idletowers.MainActivity;

public final class RewardClickListener implements View.OnClickListener {

   public final MainActivity activity;
   public final long reward;

   @Override
   public final void onClick(View view) {
      MainActivity activity = this.activity;
      activity.totalCoins += this.reward;
      activity.updateHud();
      activity.enableMenus();
      activity.animateScale(activity.idlePopupContent, 0.0F, 0.0F, activity.idlePopup);
   }

   public RewardClickListener(MainActivity activity, long reward) {
      this.activity = activity;
      this.reward = reward;
   }
}
