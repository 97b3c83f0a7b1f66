/*
 * Runs once for each collected diamond view. The count is raised before the label is set, so the
 * label shows the new total, and the view leaves coinSpawnView last.
 */
package app.game.callbacks;

import android.widget.ImageView;

import uk.lansadex.idletowers.MainActivity;

/**
 * Delayed diamond pickup. It adds blessingMultiplier diamonds, refreshes totalDiamondsText and removes the
 * flying view.
 */
public final class CoinTickRunnable implements Runnable {
    public final MainActivity activity;
    public final ImageView diamondView;

    public CoinTickRunnable(MainActivity activity, ImageView diamondView) {
        this.activity = activity;
        this.diamondView = diamondView;
    }

    @Override
    public final void run() {
        final MainActivity activity = this.activity;
        final ImageView diamondView = this.diamondView;
        // The amount is read when the task runs, not when it was posted, so a blessingMultiplier
        // change in between applies.
        final long diamondAmount = activity.blessingMultiplier;
        activity.totalDiamonds += diamondAmount;
        activity.totalDiamondsText.setText(activity.formatNumber(activity.totalDiamonds));
        activity.coinSpawnView.removeView(diamondView);
    }
}
