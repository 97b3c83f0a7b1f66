/*
 * Removes an enemy and counts it as escaped. It drops the enemy's layout and health bar from the
 * activity's lists and from the battlefield, then stops its animation. Unless invincibility is
 * active, reaching escapeLimit clears the escape count; above wave 15 it also sets the player back
 * five waves, shows the wave-failed popup and resets the lanes.
 */
package app.game.callbacks;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import uk.lansadex.idletowers.MainActivity;
import uk.lansadex.idletowers.R;

public final class WaveRemoveRunnable implements Runnable {

   public final MainActivity activity;
   public final AnimationDrawable animation;
   public final LinearLayout layout;
   public final ProgressBar progressBar;

   @Override
   public final void run() {
      MainActivity activity = this.activity;
      LinearLayout layout = this.layout;
      ProgressBar progressBar = this.progressBar;
      AnimationDrawable animation = this.animation;
      activity.enemyLayouts.remove(layout);
      activity.healthBars.remove(progressBar);
      activity.battlefield.removeView(layout);
      animation.stop();
      // The escape counter rises only while invincibility is off, because && skips the increment
      // when invincibilityActive is true.
      if(!activity.invincibilityActive && ++activity.escapedEnemies >= activity.escapeLimit) {
         int wave = activity.currentWave;
         boolean waveLowered;
         // Example: at wave 16 the player drops to wave 11 and waveKills restarts at 0. At wave 15
         // or below the wave stays the same, but the escape count is still cleared.
         if(wave > 15) {
            activity.waveKills = 0;
            wave -= 5;
            activity.currentWave = wave;
            waveLowered = true;
         } else {
            waveLowered = false;
         }

         // The wavePopupShown check keeps a second drop from restarting the popup while it is
         // still up; SlideOutPopupRunnable clears the flag 2000 ms later.
         if(waveLowered && !activity.wavePopupShown) {
            String text = activity.getString(R.string.wavePopupStr, Integer.valueOf(activity.currentWave));
            activity.wavePopupShown = true;
            activity.wavePopup.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.Tada).duration(200L).playOn(activity.wavePopup);
            activity.wavePopupText.setText(text);
            activity.uiHandler.postDelayed(new SlideOutPopupRunnable(activity), 2000L);
            activity.playSound(activity.waveFailedSoundId);
            activity.resetLanes();
         }

         activity.currentWaveText.setText(String.valueOf(activity.currentWave));
         activity.escapedEnemies = 0;
         activity.updateHud();
      }

   }

   public WaveRemoveRunnable(MainActivity activity, LinearLayout layout, ProgressBar progressBar, AnimationDrawable animation) {
      this.activity = activity;
      this.layout = layout;
      this.progressBar = progressBar;
      this.animation = animation;
   }
}
