/*
 * Fades an icon out and then removes it. Both the fade time and the start delay are divided by the
 * game speed multiplier, so at 2x the fade lasts 750 ms after a 250 ms delay.
 */
package app.game.callbacks;

import android.widget.ImageView;

import uk.lansadex.idletowers.MainActivity;

public final class FadeOutRunnable implements Runnable {
    public final MainActivity activity;
    public final ImageView icon;

    public FadeOutRunnable(MainActivity activity, ImageView icon) {
        this.activity = activity;
        this.icon = icon;
    }

    @Override
    public final void run() {
        icon.animate()
                .alpha(0.0f)
                .setDuration(1500 / activity.multiplier)
                .setStartDelay(500 / activity.multiplier)
                .withEndAction(new ViewRemoveRunnable(activity, icon))
                .start();
    }
}
