package app.game.callbacks;

import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import uk.lansadex.idletowers.MainActivity;

/**
 * Animates a tower icon to a point inside the container, then hands the same slot, range and
 * laneIndex to TowerMoveEndTask.
 */
public final class TowerMoveAnimTask implements Runnable {
    public final MainActivity activity;
    public final ImageView icon;
    public final int[] position;
    public final LinearLayout container;
    public final int width;
    public final ProgressBar progressBar;
    public final int slot;
    public final int range;
    public final int laneIndex;

    public TowerMoveAnimTask(MainActivity activity, ImageView icon, int[] position, LinearLayout container,
                             int width, ProgressBar progressBar, int slot, int range, int laneIndex) {
        this.activity = activity;
        this.icon = icon;
        this.position = position;
        this.container = container;
        this.width = width;
        this.progressBar = progressBar;
        this.slot = slot;
        this.range = range;
        this.laneIndex = laneIndex;
    }

    @Override
    public final void run() {
        ViewPropertyAnimator animator = icon.animate();
        // position[0] is an offset from the container centre. With container width 400, icon width
        // 40 and offset 10, x = 200 - 20 + 10 = 190. y is position[1] as stored.
        float offsetX = position[0];
        // Move the icon to the horizontal centre of the container, shifted by the stored x offset
        animator.x(container.getWidth() / 2.0F - width / 2.0F + offsetX).y(position[1])
                .setDuration(activity.stepDurationMs)
                .withEndAction(new TowerMoveEndTask(activity, icon, container, progressBar, slot, position, range, laneIndex))
                .start();
    }
}
