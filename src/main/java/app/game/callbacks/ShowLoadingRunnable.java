/*
 * Sends a panel down the enemy path. It starts the panel's frame animation, fades it in over 200
 * ms and moves it at constant speed to enemyEnd. WaveRemoveRunnable then takes over with the same
 * panel, progress bar and animation.
 */
package app.game.callbacks;

import android.graphics.drawable.AnimationDrawable;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.Objects;

import uk.lansadex.idletowers.MainActivity;

public final class ShowLoadingRunnable implements Runnable {
    public final MainActivity activity;
    public final AnimationDrawable animation;
    public final LinearLayout panel;
    public final ProgressBar progressBar;

    public ShowLoadingRunnable(MainActivity activity, AnimationDrawable animation, LinearLayout panel, ProgressBar progressBar) {
        this.activity = activity;
        this.animation = animation;
        this.panel = panel;
        this.progressBar = progressBar;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        AnimationDrawable animation = this.animation;
        LinearLayout panel = this.panel;
        ProgressBar progressBar = this.progressBar;
        Objects.requireNonNull(activity);
        animation.start();
        panel.animate().alpha(1.0f).setDuration(200L).start();
        // The target y is enemyEnd's screen y minus half its height, so enemyEndLocation must be
        // filled before this runs. Walk time shrinks with multiplier; for example, 10000 ms at a
        // multiplier of 2 takes 5000 ms.
        panel.animate()
            .y((float) activity.enemyEndLocation[1] - activity.enemyEnd.getHeight() / 2)
            .setDuration(activity.enemyWalkDuration / activity.multiplier)
            .setInterpolator(new LinearInterpolator())
            .withEndAction(new WaveRemoveRunnable(activity, panel, progressBar, animation))
            .start();
    }
}
