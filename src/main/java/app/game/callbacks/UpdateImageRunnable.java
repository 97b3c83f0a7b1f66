package app.game.callbacks;

import android.widget.ImageView;

import uk.lansadex.idletowers.MainActivity;

public final class UpdateImageRunnable implements Runnable {

   public final MainActivity activity;
   public final ImageView imageView;
   public final int position;

   @Override
   public final void run() {
      MainActivity activity = this.activity;
      ImageView image = this.imageView;
      int position = this.position;
      // Schedules the next attack only while myTowers is not empty. Otherwise nothing is
      // scheduled.
      if(!activity.myTowers.isEmpty()) {
         activity.scheduleAttack(image, position);
      }

   }

   public UpdateImageRunnable(MainActivity activity, ImageView imageView, int position) {
      this.activity = activity;
      this.imageView = imageView;
      this.position = position;
   }
}
