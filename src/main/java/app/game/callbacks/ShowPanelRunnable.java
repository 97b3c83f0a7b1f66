package app.game.callbacks;

import uk.lansadex.idletowers.MainActivity;

/**
 * Re-enables the tower upgrade popup once the upgrade shake has had time to play.
 */
public final class ShowPanelRunnable implements Runnable {
    public final MainActivity activity;

    public ShowPanelRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.enableViews(this.activity.towerUpgradesPopup);
    }
}
