package app.game.callbacks;

import android.widget.ImageView;

import uk.lansadex.idletowers.MainActivity;

public final class GoldCollectRunnable implements Runnable {
    public final MainActivity activity;
    public final ImageView icon;

    public GoldCollectRunnable(MainActivity activity, ImageView icon) {
        this.activity = activity;
        this.icon = icon;
    }

    @Override
    public final void run() {
        // Each collected icon adds blessingMultiplier gold bars and refreshes only the gold bar text
        // before the icon is removed.
        activity.totalGoldBars += activity.blessingMultiplier;
        activity.totalGoldBarsText.setText(activity.formatNumber(activity.totalGoldBars));
        activity.coinSpawnView.removeView(icon);
    }
}
