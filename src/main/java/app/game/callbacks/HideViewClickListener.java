/*
 * Closes the tower selection overlay when tapped. It scales selectTowerContent to zero, passing
 * selectTowerOverlay along with it, and then turns the menus back on.
 */
package app.game.callbacks;

import android.view.View;

import uk.lansadex.idletowers.MainActivity;

public final class HideViewClickListener implements View.OnClickListener {

   public final MainActivity activity;

   @Override
   public final void onClick(View view) {
      MainActivity activity = this.activity;
      activity.animateScale(activity.selectTowerContent, 0.0F, 0.0F, activity.selectTowerOverlay);
      activity.enableMenus();
   }

   public HideViewClickListener(MainActivity activity) {
      this.activity = activity;
   }
}
