package app.game.callbacks;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import uk.lansadex.idletowers.MainActivity;

public final class SlideOutPopupRunnable implements Runnable {

   public final MainActivity activity;

   @Override
   public final void run() {
      MainActivity activity = this.activity;
      YoYo.with(Techniques.SlideOutUp).duration(300L).playOn(activity.wavePopup);
      // Clearing the flag lets the next wave drop show the popup again.
      activity.wavePopupShown = false;
   }

   public SlideOutPopupRunnable(MainActivity activity) {
      this.activity = activity;
   }
}
