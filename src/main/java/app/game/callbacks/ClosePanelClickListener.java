/*
 * Closes the chest info popup when tapped. It scales chestInfoContent to zero, passing
 * chestInfoPopup as the view that goes with it, and then re-enables the menus.
 */
package app.game.callbacks;

import android.view.View;

import uk.lansadex.idletowers.MainActivity;

public final class ClosePanelClickListener implements View.OnClickListener {

   public final MainActivity activity;

   @Override
   public final void onClick(View view) {
      MainActivity activity = this.activity;
      activity.animateScale(activity.chestInfoContent, 0.0F, 0.0F, activity.chestInfoPopup);
      activity.enableMenus();
   }

   public ClosePanelClickListener(MainActivity activity) {
      this.activity = activity;
   }
}
