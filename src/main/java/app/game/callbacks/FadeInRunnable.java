/*
 * Fades a reward icon to full opacity over 500 ms plus 50 ms per delayIndex, so index 3 takes 650
 * ms. When the fade ends, it hands the icon, amount and count to a coin fly-away task.
 */
package app.game.callbacks;

import android.widget.ImageView;

import uk.lansadex.idletowers.MainActivity;

public final class FadeInRunnable implements Runnable {
    public final MainActivity activity;
    public final ImageView icon;
    public final int delayIndex;
    public final long amount;
    public final int count;

    public FadeInRunnable(MainActivity activity, ImageView icon, int delayIndex, long amount, int count) {
        this.activity = activity;
        this.icon = icon;
        this.delayIndex = delayIndex;
        this.amount = amount;
        this.count = count;
    }

    @Override
    public final void run() {
        icon.animate()
                .alpha(1.0f)
                .setDuration(delayIndex * 50 + 500)
                .withEndAction(new CoinFlyAwayTask(activity, icon, delayIndex, amount, count))
                .start();
    }
}
