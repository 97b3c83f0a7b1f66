package app.game.callbacks;

import android.view.View;

import uk.lansadex.idletowers.MainActivity;

/**
 * Scales prestigePopupContent to zero together with prestigePopup, then turns the menus back on.
 */
public final class ShowPanelClickListener implements View.OnClickListener {

   public final MainActivity activity;

   @Override
   public final void onClick(View view) {
      MainActivity activity = this.activity;
      activity.animateScale(activity.prestigePopupContent, 0.0F, 0.0F, activity.prestigePopup);
      activity.enableMenus();
   }

   public ShowPanelClickListener(MainActivity activity) {
      this.activity = activity;
   }
}
