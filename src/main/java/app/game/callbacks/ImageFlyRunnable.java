/*
 * Plays the tap sound and moves an icon over 150 ms to a point near the horizontal middle of the
 * container, shifted by offset. When the move ends, it hands every captured value to a coin reward
 * task.
 */
package app.game.callbacks;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import uk.lansadex.idletowers.MainActivity;
import uk.lansadex.idletowers.R;

public final class ImageFlyRunnable implements Runnable {
    public final MainActivity activity;
    public final ImageView icon;
    public final int[] offset;
    public final LinearLayout container;
    public final ProgressBar bar;
    public final boolean critical;
    public final int targetIndex;

    public ImageFlyRunnable(MainActivity activity, ImageView icon, int[] offset,
                            LinearLayout container, ProgressBar bar, boolean critical,
                            int targetIndex) {
        this.activity = activity;
        this.icon = icon;
        this.offset = offset;
        this.container = container;
        this.bar = bar;
        this.critical = critical;
        this.targetIndex = targetIndex;
    }

    @Override
    public final void run() {
        activity.playSound(activity.tapSoundId);
        // The target x is half the container width minus 10sdp plus offset[0], while y is
        // offset[1] with no base added. For example, width 300, 10sdp of 20 px and offset[0] of 5
        // give x 135.
        icon.animate()
                .x(
                        container.getWidth() / 2.0f
                                - activity.dimenPixels(R.dimen._10sdp)
                                + offset[0]
                )
                .y(offset[1])
                .setDuration(150L)
                .withEndAction(
                        new CoinRewardTask(
                                activity, icon, container, bar, critical, offset, targetIndex
                        )
                )
                .start();
    }
}
