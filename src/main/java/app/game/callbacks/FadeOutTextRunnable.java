/*
 * Floats a text view 100 pixels upward while fading it to fully transparent over 600 ms. Only when
 * that animation ends does a TextViewRemover, built with the same activity and view, take over, so
 * the view stays in place until the fade is done.
 */
package app.game.callbacks;

import android.widget.TextView;

import uk.lansadex.idletowers.MainActivity;

public final class FadeOutTextRunnable implements Runnable {

   public final MainActivity activity;
   public final TextView textView;

   @Override
   public final void run() {
      MainActivity activity = this.activity;
      TextView text = this.textView;
      text.animate().yBy(-100.0F).alpha(0.0F).setDuration(600L).withEndAction(new TextViewRemover(activity, text)).start();
   }

   public FadeOutTextRunnable(MainActivity activity, TextView textView) {
      this.activity = activity;
      this.textView = textView;
   }
}
