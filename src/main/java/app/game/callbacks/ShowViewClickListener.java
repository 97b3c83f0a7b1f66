package app.game.callbacks;

import android.view.View;

import uk.lansadex.idletowers.MainActivity;

public final class ShowViewClickListener implements View.OnClickListener {

   public final MainActivity activity;

   @Override
   public final void onClick(View view) {
      MainActivity activity = this.activity;
      // Scales tbPopupContent to zero together with tbPopup, then turns the menus back on.
      activity.animateScale(activity.tbPopupContent, 0.0F, 0.0F, activity.tbPopup);
      activity.enableMenus();
   }

   public ShowViewClickListener(MainActivity activity) {
      this.activity = activity;
   }
}
