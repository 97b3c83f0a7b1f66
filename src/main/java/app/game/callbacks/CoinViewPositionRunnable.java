package app.game.callbacks;

import uk.lansadex.idletowers.MainActivity;

/**
 * Writes goldText's screen coordinates into goldTextPosition in place. The array keeps its
 * identity.
 */
public final class CoinViewPositionRunnable implements Runnable {
    public final MainActivity activity;

    public CoinViewPositionRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        int[] location = activity.goldTextPosition;
        activity.goldText.getLocationOnScreen(location);
    }
}
